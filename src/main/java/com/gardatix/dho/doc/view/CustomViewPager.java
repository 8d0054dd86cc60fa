/*
 * ViewPager whose swiping between pages can be turned off through setPagingEnabled or the public
 * pagingEnabled field; while off it takes no touches, so pages change only from code.
 */
package com.gardatix.dho.doc.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager
  extends ViewPager
{
  public boolean pagingEnabled = true;
  
  public CustomViewPager(Context context)
  {
    super(context);
  }
  
  public CustomViewPager(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev)
  {
    // An exception from the superclass is printed and treated as not intercepting, so the gesture
    // goes on to the children.
    try
    {
      boolean bool = this.pagingEnabled;
      if (bool) {
        return super.onInterceptTouchEvent(ev);
      }
      return false;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return false;
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent ev)
  {
    if (this.pagingEnabled) {
      return super.onTouchEvent(ev);
    }
    // Not consuming the touch keeps the pager from starting a swipe.
    return false;
  }
  
  public void setPagingEnabled(boolean enabled)
  {
    this.pagingEnabled = enabled;
  }
}

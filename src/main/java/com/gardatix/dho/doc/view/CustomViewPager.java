package com.gardatix.dho.doc.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off through pagingEnabled or its setter. While off,
 * touches are neither intercepted nor consumed.
 */
public class CustomViewPager
  extends ViewPager
{
  public boolean pagingEnabled = true;
  
  public CustomViewPager(Context paramContext)
  {
    super(paramContext);
  }
  
  public CustomViewPager(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }
  
  @Override
  public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent)
  {
    try
    {
      boolean bool = this.pagingEnabled;
      if (bool) {
        return super.onInterceptTouchEvent(paramMotionEvent);
      }
      return false;
    }
    catch (Exception localException)
    {
      // An exception while intercepting is logged and the event is left to the children.
      localException.printStackTrace();
    }
    return false;
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    if (this.pagingEnabled) {
      return super.onTouchEvent(paramMotionEvent);
    }
    return false;
  }
  
  public void setPagingEnabled(boolean paramBoolean)
  {
    this.pagingEnabled = paramBoolean;
  }
}

/*
 * ScrollView whose scrolling can be switched off at run time, and which reports each touch it
 * handles to an optional callback. While disabled it neither intercepts its children's touches nor
 * consumes its own.
 */
package com.gardatix.dho.doc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import unnamed.TouchCallback;

public class CustomScrollView
  extends ScrollView
{
  private TouchCallback scrollListener;
  private boolean scrollEnabled = true;
  
  public CustomScrollView(Context context)
  {
    super(context);
  }
  
  public CustomScrollView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }
  
  public void setEnableScrolling(boolean enabled)
  {
    this.scrollEnabled = enabled;
  }
  
  public void setOnScrollListener(TouchCallback listener)
  {
    this.scrollListener = listener;
  }
  
  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev)
  {
    // Returning false while disabled leaves child views to receive the whole gesture.
    if (this.scrollEnabled) {
      return super.onInterceptTouchEvent(ev);
    }
    return false;
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent ev)
  {
    if (this.scrollEnabled)
    {
      // The callback sees only touches that reach this view's own onTouchEvent, and only while
      // scrolling is enabled.
      if (this.scrollListener != null) {
        this.scrollListener.onTouch(ev);
      }
      return super.onTouchEvent(ev);
    }
    // Not consuming the event means no further events of that gesture are delivered here.
    return false;
  }
}

package com.gardatix.dho.doc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import unnamed.TouchCallback;

/**
 * ScrollView whose scrolling can be switched off. While off, it neither intercepts nor consumes
 * touches.
 */
public class CustomScrollView
  extends ScrollView
{
  private TouchCallback scrollListener;
  private boolean scrollEnabled = true;
  
  public CustomScrollView(Context paramContext)
  {
    super(paramContext);
  }
  
  public CustomScrollView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }
  
  public CustomScrollView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }
  
  public void setEnableScrolling(boolean paramBoolean)
  {
    this.scrollEnabled = paramBoolean;
  }
  
  public void setOnScrollListener(TouchCallback paramTouchCallback)
  {
    this.scrollListener = paramTouchCallback;
  }
  
  @Override
  public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent)
  {
    if (this.scrollEnabled) {
      return super.onInterceptTouchEvent(paramMotionEvent);
    }
    return false;
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    if (this.scrollEnabled)
    {
      if (this.scrollListener != null) {
        // The listener sees a touch only while scrolling is enabled, and before the ScrollView
        // handles it.
        this.scrollListener.onTouch(paramMotionEvent);
      }
      return super.onTouchEvent(paramMotionEvent);
    }
    return false;
  }
}

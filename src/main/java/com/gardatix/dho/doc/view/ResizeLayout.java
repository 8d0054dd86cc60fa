/*
 * RelativeLayout that infers soft keyboard visibility from changes in its own height and reports
 * it to a listener. A shrink of more than 80 px counts as the keyboard showing and a growth of as
 * much as hiding; smaller changes are ignored. The constructors cast the context to Activity to
 * read the screen height.
 */
package com.gardatix.dho.doc.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import unnamed.VisibilityListener;

public class ResizeLayout
  extends RelativeLayout
{
  private String className = getClass().getSimpleName();
  private Context context;
  private boolean keyboardShown = false;
  private VisibilityListener resizeListener;
  private int screenHeight;
  
  public ResizeLayout(Context context)
  {
    super(context);
    this.context = context;
    this.screenHeight = ((Activity)context).getWindowManager().getDefaultDisplay().getHeight();
  }
  
  public ResizeLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.context = context;
    this.screenHeight = ((Activity)context).getWindowManager().getDefaultDisplay().getHeight();
  }
  
  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    // A height change of more than 80 pixels is taken as the keyboard showing or hiding.
    if (Math.abs(oldh - h) > 80)
    {
      if (h < oldh) {
        this.keyboardShown = true;
      } else if (this.keyboardShown) {
        this.keyboardShown = false;
      }
      this.resizeListener.onVisibilityChanged(this.keyboardShown);
    }
    super.onSizeChanged(w, h, oldw, oldh);
  }
  
  public void setOnResizeLayoutListener(VisibilityListener listener)
  {
    this.resizeListener = listener;
  }
}

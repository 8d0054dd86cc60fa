package com.gardatix.dho.doc.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import unnamed.VisibilityListener;

/**
 * The context must be an Activity, because the constructors cast it to read the display height.
 */
public class ResizeLayout
  extends RelativeLayout
{
  private String className = getClass().getSimpleName();
  private Context context;
  private boolean keyboardShown = false;
  private VisibilityListener resizeListener;
  private int screenHeight;
  
  public ResizeLayout(Context paramContext)
  {
    super(paramContext);
    this.context = paramContext;
    this.screenHeight = ((Activity)paramContext).getWindowManager().getDefaultDisplay().getHeight();
  }
  
  public ResizeLayout(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    this.context = paramContext;
    this.screenHeight = ((Activity)paramContext).getWindowManager().getDefaultDisplay().getHeight();
  }
  
  @Override
  protected void onSizeChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    // A height change of more than 80 pixels is taken as the keyboard showing or hiding.
    if (Math.abs(paramInt4 - paramInt2) > 80)
    {
      // A shrinking height marks the keyboard shown, and a growing one marks it hidden. The first
      // layout from height 0 also counts and reports false.
      if (paramInt2 < paramInt4) {
        this.keyboardShown = true;
      } else if (this.keyboardShown) {
        this.keyboardShown = false;
      }
      // There is no null check here, so a listener must be set before the first size change over
      // 80 pixels.
      this.resizeListener.onVisibilityChanged(this.keyboardShown);
    }
    super.onSizeChanged(paramInt1, paramInt2, paramInt3, paramInt4);
  }
  
  public void setOnResizeLayoutListener(VisibilityListener paramVisibilityListener)
  {
    this.resizeListener = paramVisibilityListener;
  }
}

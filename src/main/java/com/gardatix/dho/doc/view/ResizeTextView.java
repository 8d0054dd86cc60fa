package com.gardatix.dho.doc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.ScreenInfo;

public class ResizeTextView
  extends TextView
{
  private static final String TAG = "ResizeTextView";
  private Context context;
  private float widthScale = 0.55F;
  
  public ResizeTextView(Context paramContext)
  {
    super(paramContext);
    this.context = paramContext;
  }
  
  public ResizeTextView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    this.context = paramContext;
    readWidthScale(paramAttributeSet);
  }
  
  public ResizeTextView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    this.context = paramContext;
    readWidthScale(paramAttributeSet);
  }
  
  private void readWidthScale(AttributeSet paramAttributeSet)
  {
    // A missing attribute reads as 0, which setWidthScale rejects, so the 0.55 default is kept.
    setWidthScale(paramAttributeSet.getAttributeFloatValue("http://health166.freepp.com", "width_scale", 0.0F));
  }
  
  // Limits the width to a share of the screen width.
  @Override
  protected void onMeasure(int paramInt1, int paramInt2)
  {
    // This is set before super.onMeasure so the limit applies to this pass. For example, a screen
    // width of 1080 at 0.55 gives 594.
    setMaxWidth((int)(ScreenInfo.getInstance().screenWidth * this.widthScale));
    super.onMeasure(paramInt1, paramInt2);
  }
  
  public void setWidthScale(float paramFloat)
  {
    // Only values in (0, 1] are accepted; others keep the current scale. A new scale takes effect
    // from the next measure pass.
    if ((paramFloat > 0.0D) && (paramFloat <= 1.0D)) {
      this.widthScale = paramFloat;
    }
    invalidate();
  }
}

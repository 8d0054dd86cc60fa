/*
 * TextView whose maximum width is a share of the screen width, taken from setWidthScale or the
 * width_scale XML attribute and applied on every measure. The share starts at 0.55; values outside
 * (0, 1] are ignored and keep the current share.
 */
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
  
  public ResizeTextView(Context context)
  {
    super(context);
    this.context = context;
  }
  
  public ResizeTextView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.context = context;
    readWidthScale(attrs);
  }
  
  public ResizeTextView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    this.context = context;
    readWidthScale(attrs);
  }
  
  private void readWidthScale(AttributeSet attrs)
  {
    // A missing attribute yields 0, which setWidthScale rejects, leaving 0.55.
    setWidthScale(attrs.getAttributeFloatValue("http://health166.freepp.com", "width_scale", 0.0F));
  }
  
  // Limits the width to a share of the screen width.
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // A 1080 px screen width at scale 0.55 gives a maximum width of 594 px.
    setMaxWidth((int)(ScreenInfo.getInstance().screenWidth * this.widthScale));
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
  
  public void setWidthScale(float widthScale)
  {
    if ((widthScale > 0.0D) && (widthScale <= 1.0D)) {
      this.widthScale = widthScale;
    }
    // invalidate only redraws; a new share takes effect at the next measure.
    invalidate();
  }
}

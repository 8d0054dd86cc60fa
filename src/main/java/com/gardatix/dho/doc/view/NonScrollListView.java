package com.gardatix.dho.doc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class NonScrollListView
  extends ListView
{
  public NonScrollListView(Context paramContext)
  {
    super(paramContext);
  }
  
  public NonScrollListView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }
  
  public NonScrollListView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }
  
  // Measures with the largest AT_MOST height so every row is laid out.
  @Override
  public void onMeasure(int paramInt1, int paramInt2)
  {
    super.onMeasure(paramInt1, View.MeasureSpec.makeMeasureSpec(536870911, Integer.MIN_VALUE));
    // Storing the measured height makes the parent size the list to all rows. Layout params must
    // already be set.
    getLayoutParams().height = getMeasuredHeight();
  }
}

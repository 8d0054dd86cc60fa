package com.gardatix.dho.doc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class ExpandableHeightListView
  extends ListView
{
  boolean expanded = false;
  
  public ExpandableHeightListView(Context paramContext)
  {
    super(paramContext);
  }
  
  public ExpandableHeightListView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }
  
  public ExpandableHeightListView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }
  
  // Measures with the largest AT_MOST height so every row is laid out.
  @Override
  public void onMeasure(int paramInt1, int paramInt2)
  {
    super.onMeasure(paramInt1, View.MeasureSpec.makeMeasureSpec(536870911, Integer.MIN_VALUE));
    // Storing the measured height in the layout params makes the parent give the list its full
    // content height. The view must already have layout params.
    getLayoutParams().height = getMeasuredHeight();
  }
  
  public void setExpanded(boolean paramBoolean)
  {
    this.expanded = paramBoolean;
  }
}

/*
 * ListView that measures tall enough to lay out all its rows and writes that height into its
 * layout params, so it takes its full content height inside a scrolling parent.
 */
package com.gardatix.dho.doc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class ExpandableHeightListView
  extends ListView
{
  boolean expanded = false;
  
  public ExpandableHeightListView(Context context)
  {
    super(context);
  }
  
  public ExpandableHeightListView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public ExpandableHeightListView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }
  
  // Measures with the largest AT_MOST height so every row is laid out.
  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(536870911, Integer.MIN_VALUE));
    // Writing the measured height back makes the parent lay the list out at full height; this
    // needs layout params from a parent, since getLayoutParams is null before the view is
    // attached.
    getLayoutParams().height = getMeasuredHeight();
  }
  
  public void setExpanded(boolean expanded)
  {
    this.expanded = expanded;
  }
}

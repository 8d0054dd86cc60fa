/*
 * ListView that always measures to the full height of its rows and stores it in its layout params,
 * so the enclosing scrolling parent does the scrolling rather than the list.
 */
package com.gardatix.dho.doc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class NonScrollListView
  extends ListView
{
  public NonScrollListView(Context context)
  {
    super(context);
  }
  
  public NonScrollListView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public NonScrollListView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }
  
  // Measures with the largest AT_MOST height so every row is laid out.
  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(536870911, Integer.MIN_VALUE));
    // Requires layout params already assigned by a parent; without them getLayoutParams returns
    // null here.
    getLayoutParams().height = getMeasuredHeight();
  }
}

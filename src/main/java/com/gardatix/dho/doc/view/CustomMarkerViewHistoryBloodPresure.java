/*
 * Chart marker for the blood pressure history chart: it inflates one of two layouts chosen by
 * screen size, then for each highlighted entry either hides its panel or shows it with at most one
 * of three icons, picked by the entry's marker type. draw paints whatever state the last
 * refreshContent call left in the views.
 */
package com.gardatix.dho.doc.view;

import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gardatix.dho.doc.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.gardatix.dho.doc.chart.BloodPressureEntry;
import com.gardatix.dho.doc.lifecare.bloodPressure.ChartHistoryBloodPressureActivity;

public class CustomMarkerViewHistoryBloodPresure
  extends MarkerView
{
  private ChartHistoryBloodPressureActivity activity;
  private ImageView iconOne;
  private ImageView iconThree;
  private ImageView iconTwo;
  private LinearLayout markerLayout;
  
  /**
   * isBigScreen picks the larger layout; both layouts must contain the four ids looked up below,
   * or the fields are null and refreshContent fails.
   */
  public CustomMarkerViewHistoryBloodPresure(ChartHistoryBloodPressureActivity activity, boolean isBigScreen)
  {
    super(activity, isBigScreen ? R.layout.marker_blood_pressure_large : R.layout.marker_blood_pressure);
    this.activity = activity;
    this.markerLayout = ((LinearLayout)findViewById(R.id.layout_marker));
    this.iconOne = ((ImageView)findViewById(R.id.iv_marker_one));
    this.iconTwo = ((ImageView)findViewById(R.id.iv_marker_two));
    this.iconThree = ((ImageView)findViewById(R.id.iv_marker_three));
  }
  
  @Override
  public final void draw(Canvas canvas, float posX, float posY)
  {
    // offset.y is normally -height from getOffset, and only half of it is applied, so the marker
    // is centred vertically on the point: height 40 at posY 100 puts its top at 80, spanning 80 to
    // 120.
    MPPointF offset = getOffsetForDrawingAtPoint(posX, posY);
    // Saving and restoring the canvas keeps the translation from affecting later chart drawing.
    int i = canvas.save();
    canvas.translate(posX + offset.x, posY + offset.y / 2.0F);
    draw(canvas);
    canvas.restoreToCount(i);
  }
  
  // Centres the marker horizontally above the point.
  @Override
  public final MPPointF getOffset()
  {
    return new MPPointF(-(getWidth() / 2), -getHeight());
  }
  
  @Override
  public final void refreshContent(Entry e, Highlight highlight)
  {
    // The cast requires every entry in the chart's data sets to be a BloodPressureEntry; any other
    // Entry throws ClassCastException.
    BloodPressureEntry localBloodPressureEntry = (BloodPressureEntry)e;
    if (localBloodPressureEntry.showMarker)
    {
      this.markerLayout.setVisibility(View.VISIBLE);
      // Types 1 to 3 each show exactly one icon, and any other value shows the panel with none;
      // every branch returns, so the line below runs only when showMarker is false.
      switch (localBloodPressureEntry.markerType)
      {
      default: 
        this.iconOne.setVisibility(View.GONE);
        this.iconTwo.setVisibility(View.GONE);
        this.iconThree.setVisibility(View.GONE);
        return;
      case 1: 
        this.iconOne.setVisibility(View.VISIBLE);
        this.iconTwo.setVisibility(View.GONE);
        this.iconThree.setVisibility(View.GONE);
        return;
      case 2: 
        this.iconOne.setVisibility(View.GONE);
        this.iconTwo.setVisibility(View.VISIBLE);
        this.iconThree.setVisibility(View.GONE);
        return;
      case 3: 
        this.iconOne.setVisibility(View.GONE);
        this.iconTwo.setVisibility(View.GONE);
        this.iconThree.setVisibility(View.VISIBLE);
        return;
      }
    }
    // INVISIBLE rather than GONE keeps the panel's space in the layout.
    this.markerLayout.setVisibility(View.INVISIBLE);
  }
}

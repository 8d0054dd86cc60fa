/*
 * A LineChart whose marker drawing can also draw a second, separately set MarkerView at each
 * highlighted point. drawMarkers keeps the base chart's checks for the default marker, the
 * animation phase and viewport bounds. When point markers are enabled, the second marker is
 * measured and laid out on each draw and moved down if it would extend past the top edge.
 */
package com.gardatix.dho.doc.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class CLineChart extends LineChart {

    /**
     * The second marker; it is refreshed whenever it is set, but drawn only when
     * markerPointEnabled is true.
     */
    protected MarkerView markerView;
    protected boolean markerPointEnabled = false;

    public CLineChart(Context context) {
        super(context);
    }

    public CLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public void setMarkerViewPointer(MarkerView marker) {
        this.markerView = marker;
    }


    /**
     * Set whether the marker view is drawn at each highlighted point
     * @param visible
     */
    public void setIsMarkerViewPoint(boolean visible) {
        this.markerPointEnabled = visible;
    }


    /**
     * Draws the markers of the highlighted entries
     *
     * @param canvas
     */
    @Override
    public final void drawMarkers(Canvas canvas) {
        // Nothing is drawn without a default marker, with markers disabled, or with no highlighted
        // values.
        if (mMarker == null || !isDrawMarkersEnabled()
                || !valuesToHighlight())
            return;

        // With point markers enabled but no markerView, the loop would dereference null, so the
        // whole pass, default marker included, is skipped.
        if (markerPointEnabled && markerView == null)
            return;

        // data highlighting
        for (int i = 0; i < mIndicesToHighlight.length; i++) {
            Highlight h = mIndicesToHighlight[i];
            ILineDataSet lineDataSet = ((LineData) mData).getDataSetByIndex(h.getDataSetIndex());

            Entry dataSet = mData.getEntryForHighlight(mIndicesToHighlight[i]);
            // Entries past the animated share of the set are skipped; with 10 entries and phaseX
            // 0.5, any index above 5 is not marked yet.
            int valueIndex = lineDataSet.getEntryIndex(dataSet);
            // don't draw if outside of the accepted range
            if (dataSet == null
                    || valueIndex > lineDataSet.getEntryCount()
                    * mAnimator.getPhaseX())
                continue;

            final float[] position = getMarkerPosition(h);

            // Highlights whose marker position lies outside the content area are skipped for both
            // markers.
            if (!mViewPortHandler.isInBounds(position[0], position[1]))
                continue;

            mMarker.refreshContent(dataSet, h);

            // Draw MarkView Point
            if (markerView != null) {
                markerView.refreshContent(dataSet, h);
            }
            mMarker.draw(canvas, position[0], position[1]);
            // Draw Marker View text in the point, kept inside the top edge
            if (markerPointEnabled)  {
                // Measuring with UNSPECIFIED and laying out at the origin gives the marker a real
                // height before that height is used for the offset below.
                markerView.measure(
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                markerView.layout(0, 0, markerView.getMeasuredWidth(), markerView.getMeasuredHeight());
                // A marker taller than the distance to the top is drawn at y equal to its height:
                // with y 30 and height 50, translateY is 20 and it is drawn at 50.
                float yPointMarkView = position[1] - markerView.getHeight();
                if (yPointMarkView <= 0f) {
                    float translateY = markerView.getHeight() -  position[1];
                    markerView.draw(canvas, position[0], position[1] + translateY);
                } else {
                    markerView.draw(canvas, position[0], position[1]);
                }
            }
        }
    }

}

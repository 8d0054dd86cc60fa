/*
 * Extends the chart library's LineChart in two ways. init replaces the left axis renderer with a
 * LineValueRenderer and the data renderer with a new LineChartRenderer, and setDisplayYValueLeft
 * hands that axis renderer its list of labels. drawMarkers additionally draws a second, pointer
 * marker at each highlighted point once setIsMarkerViewPoint(true) and setMarkerViewPointer have
 * both been called, which the activity does while it renders data.
 */
package com.gardatix.dho.doc.lifecare.bloodPressure;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;

import java.util.List;

import unnamed.LineValueRenderer;
import unnamed.ChartEntry;

public class HistoryBloodPressureLineChart extends LineChart {

    /**
     * Gates the pointer marker drawing in drawMarkers, together with a non-null markerView.
     */
    protected boolean markerViewPoint = false;
    /**
     * Pointer marker drawn at each highlight in addition to the chart's normal marker; it is not
     * used until it is set.
     */
    protected MarkerView markerView;


    public HistoryBloodPressureLineChart(Context context) {
        super(context);
    }

    public HistoryBloodPressureLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HistoryBloodPressureLineChart( Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMarkerViewPointer(MarkerView markerView){
        this.markerView = markerView;
    }

    public void setIsMarkerViewPoint(boolean markerViewPoint){
        this.markerViewPoint = markerViewPoint;
    }


    /**
     * Additionally draws the pointer marker view at each highlighted entry
     * that lies inside the chart's content area.
     */
    @Override
    public final void drawMarkers(Canvas c) {
        super.drawMarkers(c);
        // Runs only when the flag is on, a pointer marker is set, markers are enabled and there is
        // at least one highlight.
        if (markerViewPoint && markerView != null && this.isDrawMarkersEnabled() && valuesToHighlight()) {

            for (int i = 0; i < mIndicesToHighlight.length; i++) {
                Highlight highlight = mIndicesToHighlight[i];
                ILineDataSet set = ((LineData) mData).getDataSetByIndex(highlight.getDataSetIndex());
                Entry entry = mData.getEntryForHighlight(mIndicesToHighlight[i]);
                int entryIndex = set.getEntryIndex(entry);
                // Skips highlights with no entry, or whose index is beyond the entry count multiplied by
                // the animator's phase X.
                if (entry == null || entryIndex > set.getEntryCount() * mAnimator.getPhaseX())
                    continue;
                float[] pos = getMarkerPosition(highlight);
                // Highlights whose marker position falls outside the content area, for example
                // points scrolled off screen, are not drawn.
                if (mViewPortHandler.isInBounds(pos[0], pos[1])) {
                    // The marker is refreshed with each entry before drawing, so one marker
                    // instance serves every highlight.
                    markerView.refreshContent(entry, highlight);
                    markerView.draw(c, pos[0], pos[1]);

                }
            }
        }
    }

    @Override
    public final void init() {
        super.init();
        // Replaces the renderers created by super.init(). setDisplayYValueLeft casts
        // mAxisRendererLeft to LineValueRenderer, so it must stay that type.
        mAxisRendererLeft = new LineValueRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
        mRenderer = new LineChartRenderer(this, mAnimator, mViewPortHandler);
    }

    public void setDisplayYValueLeft(List<ChartEntry> labels){
        // Offsets are recalculated before the labels are handed to the renderer.
        calculateOffsets();
        ((LineValueRenderer)mAxisRendererLeft).entries = labels;
    }

}

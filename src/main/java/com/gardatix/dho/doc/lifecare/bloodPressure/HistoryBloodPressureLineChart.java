package com.gardatix.dho.doc.lifecare.bloodPressure;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

import unnamed.bou;
import unnamed.bpn;
import unnamed.bqg;
import unnamed.brh;
import unnamed.LineValueRenderer;
import unnamed.ChartEntry;

/**
 * Line chart that can draw a second pointer marker at each highlight, and that uses
 * LineValueRenderer so left-axis labels can be supplied as ChartEntry models.
 */
public class HistoryBloodPressureLineChart extends LineChart {

    protected boolean markerViewPoint = false;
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

    /**
     * Only drawn when setIsMarkerViewPoint(true) has also been called.
     */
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
    public final void b(Canvas c) {
        super.b(c);
        if (markerViewPoint && markerView != null && this.N() && C()) {

            for (int i = 0; i < ae.length; i++) {
                bpn highlight = ae[i];
                bqg set = ((bou) F).a(highlight.f);
                Entry entry = F.a(ae[i]);
                int entryIndex = set.d(entry);
                // Skips highlights with no entry, or whose index is beyond set.D() multiplied by
                // W.b().
                if (entry == null || entryIndex > set.D() * W.b())
                    continue;
                float[] pos = b(highlight);
                if (V.d(pos[0], pos[1])) {
                    markerView.a(entry, highlight);
                    markerView.a(c, pos[0], pos[1]);

                }
            }
        }
    }

    @Override
    public final void a() {
        super.a();
        // Replaces the renderers created by super.a(). setDisplayYValueLeft casts t to
        // LineValueRenderer, so t must stay that type.
        t = new LineValueRenderer(V, r, v);
        T = new brh(this, W, V);
    }

    public void setDisplayYValueLeft(List<ChartEntry> labels){
        // The labels list is kept by reference, not copied.
        j();
        ((LineValueRenderer)t).entries = labels;
    }

}

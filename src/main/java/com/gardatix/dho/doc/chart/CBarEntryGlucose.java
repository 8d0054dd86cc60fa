package com.gardatix.dho.doc.chart;

import com.github.mikephil.charting.data.BarEntry;

/**
 * A bar of the glucose chart. barValue is the height drawn, which is the reading itself up to 200
 * and squeezed above it; realValue keeps the reading and examTime its time in milliseconds. Bars
 * without an exam have examTime 0.
 */
public class CBarEntryGlucose extends BarEntry {

    public float barValue;
    public float realValue;
    public long examTime;

    public CBarEntryGlucose(float x, float y) {
        super(x, y);
        this.barValue = y;
        this.realValue = y;
    }

    public CBarEntryGlucose(float x, float y, float barValue) {
        super(x, y);
        this.barValue = barValue;
        this.realValue = y;
    }
}

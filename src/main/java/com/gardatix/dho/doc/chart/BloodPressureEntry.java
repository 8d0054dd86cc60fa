package com.gardatix.dho.doc.chart;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;

/**
 * A point of the blood-pressure chart. Entries made from x alone are the chart's helper points and
 * show no marker; the others carry the reading, its unit and time, and which of the three marker
 * icons to show (1 pulse, 2 diastolic, 3 systolic).
 */
public class BloodPressureEntry extends Entry {

    public boolean showMarker;
    public int markerType;
    public long timeMillis;
    public float value;
    public String unit;

    public BloodPressureEntry(float x) {
        super(x, 0f);
    }

    public BloodPressureEntry(float value, float x, String unit, long timeMillis, Drawable icon, int markerType) {
        super(x, value, icon);
        this.value = value;
        this.unit = unit;
        this.timeMillis = timeMillis;
        this.markerType = markerType;
        this.showMarker = true;
    }
}

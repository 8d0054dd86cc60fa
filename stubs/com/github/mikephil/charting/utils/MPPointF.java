// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting), which is not served for this build.
// A point in pixels or chart values.
package com.github.mikephil.charting.utils;

public class MPPointF {
    public float x;
    public float y;

    public MPPointF() {
    }

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}

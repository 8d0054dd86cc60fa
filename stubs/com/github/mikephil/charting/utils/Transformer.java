// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting), which is not served for this build.
// Maps chart values to pixels of the content area, linearly on both axes.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class Transformer {
    protected ViewPortHandler mViewPortHandler;
    private float xMin;
    private float deltaX = 1f;
    private float yMin;
    private float deltaY = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        this.xMin = xChartMin;
        this.deltaX = deltaX != 0f ? deltaX : 1f;
        this.yMin = yChartMin;
        this.deltaY = deltaY != 0f ? deltaY : 1f;
    }

    private float toPixelX(float x) {
        return mViewPortHandler.contentLeft() + (x - xMin) / deltaX * mViewPortHandler.contentWidth();
    }

    private float toPixelY(float y) {
        return mViewPortHandler.contentBottom() - (y - yMin) / deltaY * mViewPortHandler.contentHeight();
    }

    /** Transforms x, y pairs in place. */
    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = toPixelX(pts[i]);
            pts[i + 1] = toPixelY(pts[i + 1]);
        }
    }

    /** left and right are x values, top and bottom y values. */
    public void rectValueToPixel(RectF r) {
        r.set(toPixelX(r.left), toPixelY(r.top), toPixelX(r.right), toPixelY(r.bottom));
    }
}

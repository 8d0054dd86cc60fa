// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting), which is not served for this build.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet extends IDataSet<Entry> {
    float getLineWidth();

    DashPathEffect getDashPathEffect();

    boolean isDrawCirclesEnabled();

    float getCircleRadius();

    int getCircleColor(int index);

    boolean isDrawCircleHoleEnabled();

    int getCircleHoleColor();
}

// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting), which is not served for this build.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.LineData;

public interface LineDataProvider extends BarLineScatterCandleBubbleDataProvider {
    LineData getLineData();
}

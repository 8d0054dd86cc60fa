/*
 * A chart marker for BloodPressureEntry points that shows the date, value and unit of the
 * highlighted entry centred above it. The constructor flag picks one of two layouts;
 * refreshContent fills or hides the content for each highlight, and draw places the marker using
 * the offset from getOffset.
 */
package com.gardatix.dho.doc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.chart.BloodPressureEntry;

import unnamed.DateTimeUtils;
import unnamed.HealthUtils;

public class CustomMarkerViewDataHistoryBloodPresure extends MarkerView {

    boolean dataVisible = false;

    /**
     * Field initialisers run after the MarkerView constructor has inflated the chosen layout, so
     * both layouts need these two ids.
     */
    private TextView valueView = (TextView) findViewById(R.id.tv_value_data_blood_pressure);
    private LinearLayout container = (LinearLayout) findViewById(R.id.ll_container_marker);


    public CustomMarkerViewDataHistoryBloodPresure(Context context, boolean dataVisible) {
        super(context, dataVisible ? R.layout.item_marker_data_blood_pessure : R.layout.item_marker_border_blood_pressure);
    }


    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public final void refreshContent(Entry e, Highlight highlight) {
        // Every entry in the chart must be a BloodPressureEntry, or this cast throws.
        BloodPressureEntry bpEntry = (BloodPressureEntry) e;
        // INVISIBLE, not GONE, keeps the marker's size while hiding its content.
        if (bpEntry.showMarker) {
            container.setVisibility(VISIBLE);
            String data = DateTimeUtils.formatDateMillis(getContext(), bpEntry.timeMillis) + " : <b>" + String.valueOf(
                    bpEntry.value) + "</b> " + bpEntry.unit;
            valueView.setText(HealthUtils.toSpanned(data));
        } else {
            container.setVisibility(INVISIBLE);
        }

    }

    @Override
    public final MPPointF getOffset() {
        // Centred over the point and above it: a 200 x 80 marker gets (-100, -80).
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    @Override
    public final void draw(Canvas canvas, float posX, float posY) {
        MPPointF offset = getOffsetForDrawingAtPoint(posX, posY);
        // Saving and restoring the canvas keeps the translation from reaching later chart drawing;
        // draw(canvas) below is View's one-argument draw, not this method.
        int saveId = canvas.save();
        // translate to the correct position and draw
        canvas.translate(posX + offset.x, posY + offset.y);
        draw(canvas);
        canvas.restoreToCount(saveId);
    }

}

/*
 * Fills the chart's marker with the rounded reading and exam date of the touched glucose bar, and
 * places the marker centred above the point. Entries that are not CBarEntryGlucose, or have no
 * exam time, hide the content instead.
 */
package com.gardatix.dho.doc.chart.markerview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.chart.CBarEntryGlucose;

import unnamed.DateTimeUtils;

/**
 * Marker of the glucose bar chart: the reading and the date of the touched bar. Bars without an
 * exam show nothing.
 */
public class GlucoseMarkerView extends MarkerView {

    private LinearLayout contentLayout;
    private TextView contentText;

    public GlucoseMarkerView(Context context) {
        super(context, R.layout.marker_view_exam_2);
        contentLayout = (LinearLayout) findViewById(R.id.customLayout);
        contentText = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // An examTime of 0 marks a bar without an exam.
        if (e instanceof CBarEntryGlucose && ((CBarEntryGlucose) e).examTime > 0) {
            CBarEntryGlucose entry = (CBarEntryGlucose) e;
            contentLayout.setVisibility(View.VISIBLE);
            contentText.setVisibility(View.VISIBLE);
            // realValue is shown rather than the drawn bar height, so a reading of 123.6 reads 124
            // even where the bar is squeezed.
            contentText.setText(Math.round(entry.realValue) + " - " + DateTimeUtils.formatDateMillis(getContext(), entry.examTime));
        } else {
            // INVISIBLE rather than GONE keeps the marker's size, so its offset stays the same.
            contentLayout.setVisibility(View.INVISIBLE);
            contentText.setVisibility(View.INVISIBLE);
        }
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Integer halving: a 101 px wide marker moves 50 px left, and it sits its full height
        // above the touched point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}

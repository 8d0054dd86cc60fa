/*
 * Popup marker for the exam history chart that shows a selected point's value and date above it.
 * refreshContent fills the text and hides the popup for entries not flagged highlighted. draw
 * places it using the width of the activity's lineChart, so that chart must exist by the time
 * markers are drawn.
 */
package com.gardatix.dho.doc.member_view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.view.chart.CEntryExam;

import unnamed.DateTimeUtils;
import unnamed.DebugLog;
import unnamed.DecimalFormats;
import unnamed.HealthUtils;

/**
 * Custom implementation of the MarkerView.
 */
public class CustomMarkerViewHistoryExamData extends MarkerView {

	private LinearLayout contentLayout;
	private TextView contentText;

	private ChartHistoryExamType1Activity chartActivity;

	public CustomMarkerViewHistoryExamData(Context context, ChartHistoryExamType1Activity activity) {
		super(context, R.layout.marker_view_exam_2);

		contentLayout = (LinearLayout) findViewById(R.id.customLayout);

		contentText = (TextView) findViewById(R.id.tvContent);

		chartActivity = activity;
	}

	// callbacks every time the MarkerView is redrawn, can be used to update the
	// content (user-interface)
	@Override
	public final void refreshContent(Entry e, Highlight highlight) {

		// Unflagged entries keep the popup laid out but invisible.
		CEntryExam entry = (CEntryExam) e;

		if (entry.highlighted) {
			contentLayout.setVisibility(View.VISIBLE);
		} else {
			contentLayout.setVisibility(View.INVISIBLE);
		}

		String updatedString = HealthUtils.normalizeDecimal(String.valueOf(e.getY()));
		// The float is normalized and formatted, and any comma from the formatter's locale becomes
		// a dot.
		updatedString = DecimalFormats.threeDigitFormat .format(
				Double.parseDouble(updatedString)).replace(",", ".");

		// The entry title is reformatted as a date and shown after the value, joined by " - ".
		String strDate = DateTimeUtils.reformatDateString(getContext(),
				((CEntryExam) entry).title);

		contentText.setText(updatedString + " - " + strDate);

		DebugLog.logDebug("TAG", "tvContent: " + contentText.getText());

	}

	/**
	 * Assign the offset accordingly.
	 */
	@Override
	public final MPPointF getOffset() {

		// Centres the popup horizontally and puts its bottom edge on the point.
		return new MPPointF(-(getWidth() / 2), -getHeight());
	}

	@Override
	public final void draw(Canvas canvas, float posX, float posY) {

		float xPosition;

		// keep the marker horizontally inside the chart
		if (posX > chartActivity.lineChart.getWidth() + getOffset().x) {
			xPosition = posX
					+ ((chartActivity.lineChart.getWidth()
					+ getOffset().x - posX)
					+ getOffset().x);
		} else
			if (posX < getWidth() / 2) {
				xPosition = posX
						+ ((getWidth() / 2) - posX + getOffset().x);
			} else {
				xPosition = posX + getOffset().x;
			}

		float yMeasure = posY + getOffset().y;

		// translate to the correct position and draw
		canvas.translate(xPosition, yMeasure);
		// Draws the view at the shifted origin; the translation is then undone so later drawing on
		// the canvas is not moved.
		draw(canvas);
		canvas.translate(-xPosition, -yMeasure);

	}

}

/*
 * Pointer marker drawn at a selected chart point, visible only for entries flagged highlighted.
 * Its position comes from MarkerView's getOffsetForDrawingAtPoint, moved down by half the pointer
 * view's height, and the canvas is saved and restored around drawing.
 */
package com.gardatix.dho.doc.member_view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.view.chart.CEntryExam;


/**
 * Custom implementation of the MarkerView.
 */
public class CustomMarkerViewHistoryExamPointer extends MarkerView {

	private LinearLayout pointerLayout;

	private View pointerView;

	private ChartHistoryExamType1Activity chartActivity;

	public CustomMarkerViewHistoryExamPointer(Context context,
			ChartHistoryExamType1Activity activity) {
		super(context, R.layout.marker_view_exam_3);

		pointerLayout = (LinearLayout) findViewById(R.id.customPointerLayout);
		pointerView = (View) findViewById(R.id.ivPointer);

		chartActivity = activity;
	}

	// callbacks every time the MarkerView is redrawn, can be used to update the
	// content (user-interface)
	@Override
	public final void refreshContent(Entry e, Highlight highlight) {

		CEntryExam entry = (CEntryExam) e;

		if (entry.highlighted) {
			pointerLayout.setVisibility(View.VISIBLE);
		} else {
			pointerLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Assign the offset accordingly.
	 */
	@Override
	public final MPPointF getOffset() {

		// The same starting offset as the value popup: half the width to the left and the full
		// height up.
		return new MPPointF(-(getWidth() / 2), -getHeight());
	}

	@Override
	public final void draw(Canvas canvas, float posX, float posY) {
		// The offset from getOffset as adjusted by MarkerView for this point.
		MPPointF off = getOffsetForDrawingAtPoint(posX, posY);
		int saveId = canvas.save();

		// Read at draw time, so it is zero until the pointer view has been laid out.
		float pointerHeight = pointerView.getHeight();
		pointerView.getWidth();

		posX = posX + off.x;
		// Moves the marker down by half the pointer's height. For example, a 24px pointer moves it
		// 12px lower, so its bottom edge ends below the point.
		posY = posY + off.y + (pointerHeight / 2);

		// translate to the correct position and draw
		canvas.translate(posX, posY);
		draw(canvas);

		// Restoring to the saved count undoes the translate without subtracting it by hand.
		canvas.restoreToCount(saveId);
	}

}

package com.gardatix.dho.doc.lifecare.glucose;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarChart;

import java.util.List;

import unnamed.AxisSide;
import unnamed.ChartColors;
import unnamed.ChartUnits;
import unnamed.GlucoseBarRenderer;
import unnamed.LineRadiusHolder;
import unnamed.LineAxisRenderer;
import unnamed.CircleDataSet;
import unnamed.LineValueRenderer;
import unnamed.ChartEntry;

public class HistoryGlucoseBarChart extends BarChart {

	public HistoryGlucoseBarChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HistoryGlucoseBarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HistoryGlucoseBarChart(Context context) {
		super(context);
	}
	@Override
	public final void a() {
		super.a();
		// Runs super.a() first, then assigns these fields, so these objects are the ones left in
		// place afterwards.
		r = new CircleDataSet(AxisSide.LEFT);
		this.M = new LineRadiusHolder();
		this.t = new LineValueRenderer(V, r, v);
		this.x = new LineAxisRenderer(V, M, v);
		this.T = new GlucoseBarRenderer(this, W, V);
	}

	public void setDisplayYValueLeft(List<ChartEntry> dataSetListLeft) {
		// The setters below cast t, x and T to the types assigned in a(), and so rely on a()
		// having run.
		j();
		((LineValueRenderer)this.t).entries = dataSetListLeft;
	}

	/**
	 * The axis and value offsets are passed through ChartUnits.toPixels. The label offset and the
	 * bottom bar offset are stored as given.
	 */
	public void setXOffsetRight(float xOffset) {
		((LineAxisRenderer)this.x).rightOffset = ChartUnits.toPixels(xOffset);
	}

	public void setXOffsetLeft(float xOffset) {
		((LineAxisRenderer)this.x).leftOffset = ChartUnits.toPixels(xOffset);
	}

	public void setXOffsetBottom(float xOffset) {
		((LineAxisRenderer)this.x).bottomOffset = ChartUnits.toPixels(xOffset);
	}

	public void setYOffsetLeft(float yOffset) {
		((LineValueRenderer)this.t).leftOffset = ChartUnits.toPixels(yOffset);
	}
	public void setXOffsetLabel(float labelOffset) {
		((LineAxisRenderer)this.x).xOffset = labelOffset;
	}
	public void setXLabelsColors(int... colors) {
		((LineAxisRenderer) this.x).colors = ChartColors.toColorList(colors);
	}

	public void setYOffsetRight(float yOffset) {
		((LineValueRenderer)this.t).rightOffset = ChartUnits.toPixels(yOffset);
	}
	public void setYOffsetBottomBar(float xOffsetBottom) {
		((GlucoseBarRenderer) this.T).bottomOffset = xOffsetBottom;
	}
}

package com.gardatix.dho.doc.lifecare.glucose;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

import unnamed.BarChartRenderer;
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
	public final void init() {
		super.init();
		// Runs super.init() first, then assigns these fields, so these objects are the ones left in
		// place afterwards.
		mAxisLeft = new CircleDataSet(YAxis.AxisDependency.LEFT);
		this.mXAxis = new LineRadiusHolder();
		this.mAxisRendererLeft = new LineValueRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
		this.mXAxisRenderer = new LineAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
		this.mRenderer = new BarChartRenderer(mAnimator, this, mViewPortHandler);
	}

	public void setDisplayYValueLeft(List<ChartEntry> dataSetListLeft) {
		// The setters below cast mAxisRendererLeft, mXAxisRenderer and mRenderer to the types
		// assigned in init(), and so rely on init() having run.
		calculateOffsets();
		((LineValueRenderer)this.mAxisRendererLeft).entries = dataSetListLeft;
	}

	/**
	 * The axis and value offsets are passed through Utils.convertDpToPixel. The label offset and the
	 * bottom bar offset are stored as given.
	 */
	public void setXOffsetRight(float xOffset) {
		((LineAxisRenderer)this.mXAxisRenderer).rightOffset = Utils.convertDpToPixel(xOffset);
	}

	public void setXOffsetLeft(float xOffset) {
		((LineAxisRenderer)this.mXAxisRenderer).leftOffset = Utils.convertDpToPixel(xOffset);
	}

	public void setXOffsetBottom(float xOffset) {
		((LineAxisRenderer)this.mXAxisRenderer).bottomOffset = Utils.convertDpToPixel(xOffset);
	}

	public void setYOffsetLeft(float yOffset) {
		((LineValueRenderer)this.mAxisRendererLeft).leftOffset = Utils.convertDpToPixel(yOffset);
	}
	public void setXOffsetLabel(float labelOffset) {
		((LineAxisRenderer)this.mXAxisRenderer).xOffset = labelOffset;
	}
	public void setXLabelsColors(int... colors) {
		((LineAxisRenderer) this.mXAxisRenderer).colors = ColorTemplate.createColors(colors);
	}

	public void setYOffsetRight(float yOffset) {
		((LineValueRenderer)this.mAxisRendererLeft).rightOffset = Utils.convertDpToPixel(yOffset);
	}
	public void setYOffsetBottomBar(float xOffsetBottom) {
		((BarChartRenderer) this.mRenderer).bottomOffset = xOffsetBottom;
	}
}

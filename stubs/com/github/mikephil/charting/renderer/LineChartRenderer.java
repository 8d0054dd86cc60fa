// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting), which is not served for this build.
// Draws each line data set as a polyline, with circles and entry icons at its points.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class LineChartRenderer extends DataRenderer {
    protected LineDataProvider mChart;
    private final Path mLinePath = new Path();

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void initBuffers() {
    }

    /** x, y pixel pairs of the set's points (as many as phase X lets through). */
    private float[] points(ILineDataSet set) {
        int count = (int) Math.ceil(set.getEntryCount() * mAnimator.getPhaseX());
        float[] pts = new float[count * 2];
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            pts[i * 2] = e.getX();
            pts[i * 2 + 1] = e.getY() * mAnimator.getPhaseY();
        }
        mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(pts);
        return pts;
    }

    @Override
    public void drawData(Canvas c) {
        LineData data = mChart.getLineData();
        if (data == null) {
            return;
        }
        for (ILineDataSet set : data.getDataSets()) {
            if (set.isVisible() && set.getEntryCount() > 0) {
                drawDataSet(c, set);
            }
        }
    }

    protected void drawDataSet(Canvas c, ILineDataSet set) {
        float[] pts = points(set);
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setStrokeWidth(set.getLineWidth());
        mRenderPaint.setPathEffect(set.getDashPathEffect());
        mRenderPaint.setColor(set.getColor());
        // Points are always joined by straight segments; the set's cubic or stepped mode and its
        // fill, which the library honors, are not read here.
        mLinePath.reset();
        for (int i = 0; i < pts.length; i += 2) {
            if (i == 0) {
                mLinePath.moveTo(pts[i], pts[i + 1]);
            } else {
                mLinePath.lineTo(pts[i], pts[i + 1]);
            }
        }
        if (pts.length > 2) {
            c.drawPath(mLinePath, mRenderPaint);
        }
        mRenderPaint.setPathEffect(null);
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < pts.length; i += 2) {
            if (!mViewPortHandler.isInBounds(pts[i], pts[i + 1])) {
                continue;
            }
            if (set.isDrawCirclesEnabled()) {
                float radius = set.getCircleRadius();
                mRenderPaint.setColor(set.getCircleColor(i / 2));
                c.drawCircle(pts[i], pts[i + 1], radius, mRenderPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mRenderPaint.setColor(set.getCircleHoleColor());
                    // The hole is half the circle radius here, whereas the library uses the set's
                    // own circle hole radius.
                    c.drawCircle(pts[i], pts[i + 1], radius / 2f, mRenderPaint);
                }
            }
            Drawable icon = set.getEntryForIndex(i / 2).getIcon();
            if (set.isDrawIconsEnabled() && icon != null) {
                int w = icon.getIntrinsicWidth();
                int h = icon.getIntrinsicHeight();
                icon.setBounds((int) pts[i] - w / 2, (int) pts[i + 1] - h / 2, (int) pts[i] + w - w / 2,
                        (int) pts[i + 1] + h - h / 2);
                icon.draw(c);
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        LineData data = mChart.getLineData();
        if (data == null) {
            return;
        }
        List<ILineDataSet> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            ILineDataSet set = sets.get(s);
            if (!set.isVisible() || !set.isDrawValuesEnabled() || set.getEntryCount() == 0) {
                continue;
            }
            float[] pts = points(set);
            // The library lifts values by 1.75 times the circle radius, halved when circles are
            // off, with no share of the text size.
            float lift = (set.isDrawCirclesEnabled() ? set.getCircleRadius() : 0f) + set.getValueTextSize() / 2f;
            for (int i = 0; i < pts.length; i += 2) {
                if (!mViewPortHandler.isInBounds(pts[i], pts[i + 1])) {
                    continue;
                }
                applyValueStyle(set, i / 2);
                c.drawText(formatValue(set, set.getEntryForIndex(i / 2), s), pts[i], pts[i + 1] - lift, mValuePaint);
            }
        }
    }

    @Override
    public void drawExtras(Canvas c) {
    }
}

package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;

public final class BarChartRenderer extends ChartRendererBase {

    private RectF barRect = new RectF();
    
    private float mTemp = 0;
    public float bottomOffset;

    public BarChartRenderer(ChartAnimator animator, BarChartProvider barChart, ChartViewPort viewPortHandler)
    {
        super(animator, barChart, viewPortHandler);
    }

    @Override
    public final void drawDataSet(Canvas c, IBarDataSet dataSet, int index)
    {
        ChartTransformer trans = mTransformer.getTransformer(dataSet.getAxisDependency());

        mBorderPaint.setColor(dataSet.getBorderColor());
        mBorderPaint.setStrokeWidth(ChartUtils.dpToPx(dataSet.getBorderWidth()));

        float borderWidth = dataSet.getBorderWidth();
        boolean drawBorder = borderWidth > 0f;

        float phaseY = mAnimator.getPhaseY();
        float phaseX = mAnimator.getPhaseX();

        if (mTransformer.isDrawShadowEnabled())
        {
            // draw the behind-the-values big bars
            mHighlightPaint.setColor(dataSet.getShadowColor());

            float halfHighlightWidth = mTransformer.getBarData().barWidth / 2;

            // Shadow bars follow the Y animation phase. For example, 10 entries at phaseY 0.35
            // give ceil(3.5) = 4 shadow bars.
            int entryCount = Math
                    .min((int) Math.ceil((dataSet.getEntryCount()) * phaseY),
                            dataSet.getEntryCount());

            for (int i = 0; i < entryCount; i++) {
                float x = dataSet.getEntryForIndex(i).getX();

                barRect.left = x - halfHighlightWidth;
                barRect.right = x + halfHighlightWidth;

                trans.rectToPixels(barRect);

                // Entries are expected in ascending x. Bars left of the viewport are skipped, and
                // the first bar past the right edge ends the loop.
                if (!mViewPortHandler.isInBoundsLeft(barRect.right)) {
                    continue;
                }

                if (!mViewPortHandler.isInBoundsRight(barRect.left)) {
                    break;
                }

                // Shadow bars span the full content height, whatever the entry value.
                barRect.top = mViewPortHandler.contentTop();
                barRect.bottom = mViewPortHandler.contentBottom();

                c.drawRect(barRect, mHighlightPaint);
            }
        }

        // mBarBuffers must hold a buffer for every data set index.
        BarBuffer buffer = mBarBuffers[index];
        buffer.setPhases(phaseY, phaseX);
        buffer.setDataSetIndex(index);
        buffer.setInverted(mTransformer.isInverted(dataSet.getAxisDependency()));
        buffer.setBarWidth(mTransformer.getBarData().barWidth);
        buffer.feed(dataSet);

        trans.pointsToPixels(buffer.values);

        boolean isSingleColor = dataSet.getColors().size() == 1;

        if (isSingleColor)
        {
            mRenderPaint.setColor(dataSet.getColor());
        }

        // The buffer holds four floats per bar, in pixels: left, top, right, bottom.
        for (int j = 0; j < buffer.values.length; j += 4)
        {
            if (!mViewPortHandler.isInBoundsLeft(buffer.values[j + 2]))
                continue;

            if (!mViewPortHandler.isInBoundsRight(buffer.values[j]))
                break;

            if (!isSingleColor)
            // Set the color for the currently drawn value.
            {
                // j / 4 is the bar number, used to look up that bar's color.
                mRenderPaint.setColor(dataSet.getColorAt(j / 4));
            }

            // mTemp is half the bar width, taken off the right edge. Below 20 it shrinks by 10
            // more. Width 60 draws 30 px; width 30 draws 25 px.
            mTemp = (buffer.values[j + 2] - buffer.values[j]) / 2;
            DebugLog.logInfo("CBarChartRender", "devuser drawDataSet mTemp:" + mTemp);
            if (mTemp < 20){
            	mTemp -= 10;
            }

            // The bottom edge is raised by bottomOffset pixels.
            c.drawRect(buffer.values[j], buffer.values[j + 1], buffer.values[j + 2] - mTemp,
            		buffer.values[j + 3] - this.bottomOffset, mRenderPaint);

            if (drawBorder)
            {
                c.drawRect(buffer.values[j], buffer.values[j + 1], buffer.values[j + 2] - mTemp,
                		buffer.values[j + 3] - this.bottomOffset, mBorderPaint);
            }
        }
    }

    @Override
    public final void drawExtras(Canvas c)
    {
    	super.drawExtras(c);
    }
}

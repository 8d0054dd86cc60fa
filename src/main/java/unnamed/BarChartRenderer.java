/*
 * Draws each bar data set of a chart: optional full-height shadow bars behind the values first,
 * then the bars themselves from the bar buffer. Each bar is drawn narrower than its slot, with its
 * right edge pulled in by a computed trim and its bottom raised by bottomOffset. The chart,
 * buffers, paints and view port handler are fields of the parent renderer; this class changes only
 * how each bar's rectangle is cut before drawing.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public final class BarChartRenderer extends com.github.mikephil.charting.renderer.BarChartRenderer {

    /**
     * Reused for every shadow bar, so no rectangle is allocated per bar.
     */
    private RectF barRect = new RectF();
    
    /**
     * Right-edge trim in pixels, recomputed for each bar in drawDataSet.
     */
    private float mTemp = 0;
    /**
     * Pixels subtracted from each bar's bottom edge; 0 unless a caller sets it.
     */
    public float bottomOffset;

    public BarChartRenderer(ChartAnimator animator, BarDataProvider barChart, ViewPortHandler viewPortHandler)
    {
        // The arguments are reordered because the parent constructor takes the chart first.
        super(barChart, animator, viewPortHandler);
    }

    @Override
    public final void drawDataSet(Canvas c, IBarDataSet dataSet, int index)
    {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());

        mBarBorderPaint.setColor(dataSet.getBarBorderColor());
        // The paint width is converted from dp to pixels, while the check below uses the raw
        // value, so any positive width turns borders on.
        mBarBorderPaint.setStrokeWidth(Utils.convertDpToPixel(dataSet.getBarBorderWidth()));

        float borderWidth = dataSet.getBarBorderWidth();
        boolean drawBorder = borderWidth > 0f;

        float phaseY = mAnimator.getPhaseY();
        float phaseX = mAnimator.getPhaseX();

        if (mChart.isDrawBarShadowEnabled())
        {
            // draw the behind-the-values big bars
            mShadowPaint.setColor(dataSet.getBarShadowColor());

            // Half the bar width in value units, so each shadow spans its entry's x slot.
            float halfHighlightWidth = mChart.getBarData().getBarWidth() / 2;

            // Shadow bars follow the X animation phase. For example, 10 entries at phaseX 0.35
            // give ceil(3.5) = 4 shadow bars.
            int entryCount = Math
                    .min((int) Math.ceil((dataSet.getEntryCount()) * phaseX),
                            dataSet.getEntryCount());

            for (int i = 0; i < entryCount; i++) {
                float x = dataSet.getEntryForIndex(i).getX();

                barRect.left = x - halfHighlightWidth;
                barRect.right = x + halfHighlightWidth;

                // Only the horizontal span matters here; top and bottom are replaced by the
                // content area's right after.
                trans.rectValueToPixel(barRect);

                // Shadows lying fully left of the content area are skipped; the loop ends at the
                // first one whose left edge is past the content's right edge.
                if (!mViewPortHandler.isInBoundsLeft(barRect.right)) {
                    continue;
                }

                if (!mViewPortHandler.isInBoundsRight(barRect.left)) {
                    break;
                }

                // Shadows fill the full content height.
                barRect.top = mViewPortHandler.contentTop();
                barRect.bottom = mViewPortHandler.contentBottom();

                c.drawRect(barRect, mShadowPaint);
            }
        }

        // The buffer for this data set is refilled on each draw with the current animation phases,
        // axis inversion and bar width; feed writes four values per bar: left, top, right, bottom.
        BarBuffer buffer = mBarBuffers[index];
        buffer.setPhases(phaseX, phaseY);
        buffer.setDataSet(index);
        buffer.setInverted(mChart.isInverted(dataSet.getAxisDependency()));
        buffer.setBarWidth(mChart.getBarData().getBarWidth());
        buffer.feed(dataSet);

        // Converts the buffer's value coordinates to pixels in place.
        trans.pointValuesToPixel(buffer.buffer);

        // With one color the paint is set once before the loop; otherwise each bar takes the color
        // at index j / 4.
        boolean isSingleColor = dataSet.getColors().size() == 1;

        if (isSingleColor)
        {
            mRenderPaint.setColor(dataSet.getColor());
        }

        for (int j = 0; j < buffer.buffer.length; j += 4)
        {
            // A bar whose right edge is left of the content is skipped; the first bar starting
            // past the right edge stops the loop, so later bars are not drawn.
            if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2]))
                continue;

            if (!mViewPortHandler.isInBoundsRight(buffer.buffer[j]))
                break;

            if (!isSingleColor)
            // Set the color for the currently drawn value.
            {
                mRenderPaint.setColor(dataSet.getColor(j / 4));
            }

            // Half the bar's pixel width, reduced by 10 when under 20. Example: a 60-pixel bar
            // gives 30 and is drawn 30 wide; a 30-pixel bar gives 15, then 5, and is drawn 25
            // wide.
            mTemp = (buffer.buffer[j + 2] - buffer.buffer[j]) / 2;
            DebugLog.logInfo("CBarChartRender", "devuser drawDataSet mTemp:" + mTemp);
            if (mTemp < 20){
            	mTemp -= 10;
            }

            // The right edge is pulled in by mTemp and the bottom raised by bottomOffset.
            c.drawRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2] - mTemp,
            		buffer.buffer[j + 3] - this.bottomOffset, mRenderPaint);

            if (drawBorder)
            {
                // The border uses the same trimmed rectangle, so it outlines the bar as drawn.
                c.drawRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2] - mTemp,
                		buffer.buffer[j + 3] - this.bottomOffset, mBarBorderPaint);
            }
        }
    }

    @Override
    public final void drawExtras(Canvas c)
    {
    	super.drawExtras(c);
    }
}

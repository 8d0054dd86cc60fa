/*
 * X-axis renderer that draws the bottom axis line extended by left, right and bottom paddings, and
 * draws each label in its own color shifted left by xOffset. Label positions are filled in value
 * space, transformed to pixels in one pass, then each label inside the view port is formatted,
 * adjusted for edge clipping and drawn. colors is read by entry index, so it must be set, with an
 * element for each entry, before labels are drawn.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public final class LineAxisRenderer extends XAxisRenderer {

    public LineAxisRenderer(ViewPortHandler v, XAxis xa, Transformer t)
    {
        super(v, xa, t);
    }

    /**
     * Horizontal shift subtracted from every label position.
     */
    public float xOffset;

    /**
     * Copy of xOffset taken for each label; the draw call uses this copy.
     */
    private float prevXOffset;

    /**
     * Optional paddings applied to the bottom axis line.
     */
    public float leftOffset = 0, rightOffset = 0, bottomOffset = 0;

    @Override
    public final void renderAxisLine(Canvas c)
    {
        // Nothing is drawn when the axis or its line is disabled.
        if (!mXAxis.isDrawAxisLineEnabled() || !mXAxis.isEnabled())
            return;

        mAxisLinePaint.setColor(mXAxis.getAxisLineColor());
        mAxisLinePaint.setStrokeWidth(mXAxis.getAxisLineWidth());
        mAxisLinePaint.setPathEffect(mXAxis.getAxisLineDashPathEffect());

         // The top line spans the content area with no padding.
         if (mXAxis.getPosition() == XAxisPosition.TOP
                || mXAxis.getPosition() == XAxisPosition.TOP_INSIDE
                || mXAxis.getPosition() == XAxisPosition.BOTH_SIDED)
        {
        	c.drawLine(
                    mViewPortHandler.contentLeft(),
                    mViewPortHandler.contentTop(),
                    mViewPortHandler.contentRight(),
                    mViewPortHandler.contentTop(),
                    mAxisLinePaint);
        }

        if (mXAxis.getPosition() == XAxisPosition.BOTTOM
                || mXAxis.getPosition() == XAxisPosition.BOTTOM_INSIDE
                || mXAxis.getPosition() == XAxisPosition.BOTH_SIDED)
        {
        	// The bottom line starts leftOffset before the content's left, ends rightOffset past
        	// its right and sits bottomOffset below its bottom. Example: content 40 to 400 with
        	// bottom 300 and offsets 10, 5 and 8 draws from (30, 308) to (405, 308).
        	c.drawLine(
                    mViewPortHandler.contentLeft() - leftOffset,
                    mViewPortHandler.contentBottom() + bottomOffset,
                    mViewPortHandler.contentRight() + rightOffset,
                    mViewPortHandler.contentBottom() + bottomOffset,
                    mAxisLinePaint);
        }
    }

    public List<Integer> colors;

    @Override
    public final void drawLabels(Canvas c, float pos, MPPointF textAnchor)
    {
        float labelRotationAngleDegrees = mXAxis.getLabelRotationAngle();
        boolean centeringEnabled = mXAxis.isCenterAxisLabelsEnabled();

        // Positions are interleaved x,y pairs. Only x is filled; y stays 0 and pointValuesToPixel
        // transforms the array in place.
        float[] positions = new float[mXAxis.mEntryCount * 2];

        for (int i = 0; i < positions.length; i += 2)
        {
            // only fill x values

            if (centeringEnabled)
            {
                // With centering the positions come from the centered entries, while the label
                // text below is still formatted from mEntries.
                positions[i] = mXAxis.mCenteredEntries[i / 2];
            } else
            {
            	positions[i] = mXAxis.mEntries[i / 2];
            }
        }

        // Transforms the x values to pixels in place.
        mTransformer.pointValuesToPixel(positions);
        
        for (int i = 0; i < positions.length; i += 2) {

            float x = positions[i];

            prevXOffset = xOffset;

            // Labels whose anchor x is outside the view port are skipped.
            if (mViewPortHandler.isInBoundsX(x))
            {
                String label = mXAxis.getValueFormatter().getFormattedValue(mXAxis.mEntries[i / 2], mXAxis);

                if (mXAxis.isAvoidFirstLastClippingEnabled())
                {
                    // The last of two or more labels moves left by half its width when wider than
                    // twice the right offset and past the chart width. Example: width 60, right
                    // offset 20, x 380, chart 420: 60 > 40 and 440 > 420, so x becomes 350.
                    if (i / 2 == mXAxis.mEntryCount - 1
                            && mXAxis.mEntryCount > 1)
                    {
                        float width = Utils.calcTextWidth(mAxisLabelPaint, label);
                        if (width > mViewPortHandler.offsetRight() * 2f
                                && x + width > mViewPortHandler.getChartWidth())
                        {
                            x -= (width / 2);
                        }

                    }
                    else if (i == 0)
                    {
                        // The first label is moved right by half its width.
                        float width = Utils.calcTextWidth(mAxisLabelPaint, label);
                        x += width / 2f;
                    }
                }
                // colors must have an element at every entry index drawn.
                mAxisLabelPaint.setColor(colors.get(i / 2));
                Paint paint = mAxisLabelPaint;
                // The label x is shifted left by the copied offset.
                Utils.drawXAxisValue(c, label, x - prevXOffset, pos, paint, textAnchor, labelRotationAngleDegrees);
            }
        }
    }
}

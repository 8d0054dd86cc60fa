package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.List;

public final class LineAxisRenderer extends LineRendererBase {

    public LineAxisRenderer(ChartViewPort v, ChartXAxis xa, ChartTransformer t)
    {
        super(v, xa, t);
    }

    /**
     * Horizontal shift subtracted from every label position.
     */
    public float xOffset;

    private float prevXOffset;

    /**
     * Optional paddings applied to the bottom axis line.
     */
    public float leftOffset = 0, rightOffset = 0, bottomOffset = 0;

    @Override
    public final void drawAxisLines(Canvas c)
    {
        if (!xAxis.isDrawAxisLineEnabled() || !xAxis.isEnabled())
            return;

        axisPaint.setColor(xAxis.axisLineColor);
        axisPaint.setStrokeWidth(xAxis.getAxisLineWidth());
        axisPaint.setPathEffect(xAxis.axisLineDashEffect);

         // BOTH_SIDED matches both checks, so it draws both the top and the bottom line.
         if (xAxis.position == AxisPosition.TOP
                || xAxis.position == AxisPosition.TOP_INSIDE
                || xAxis.position == AxisPosition.BOTH_SIDED)
        {
        	c.drawLine(
                    mViewPortHandler.contentLeft(),
                    mViewPortHandler.contentTop(),
                    mViewPortHandler.contentRight(),
                    mViewPortHandler.contentTop(),
                    axisPaint);
        }

        if (xAxis.position == AxisPosition.BOTTOM
                || xAxis.position == AxisPosition.BOTTOM_INSIDE
                || xAxis.position == AxisPosition.BOTH_SIDED)
        {
        	// Only the bottom line is widened and shifted by the offsets. The top line spans
        	// exactly the content width.
        	c.drawLine(
                    mViewPortHandler.contentLeft() - leftOffset,
                    mViewPortHandler.contentBottom() + bottomOffset,
                    mViewPortHandler.contentRight() + rightOffset,
                    mViewPortHandler.contentBottom() + bottomOffset,
                    axisPaint);
        }
    }

    public List<Integer> colors;

    @Override
    public final void drawLabels(Canvas c, float pos, LabelAnchor textAnchor)
    {
        float labelRotationAngleDegrees = xAxis.getLabelRotationAngle();
        boolean centeringEnabled = xAxis.isCenterLabelsEnabled();

        // Positions are interleaved x,y pairs. Only x is filled; y stays 0 and pointsToPixels
        // transforms the array in place.
        float[] positions = new float[xAxis.entryCount * 2];

        for (int i = 0; i < positions.length; i += 2)
        {
            // only fill x values

            if (centeringEnabled)
            {
                // Centered positions only affect placement. The label text at 598 is always
                // formatted from the uncentered entry value.
                positions[i] = xAxis.centeredEntries[i / 2];
            } else
            {
            	positions[i] = xAxis.entries[i / 2];
            }
        }

        mTransformer.pointsToPixels(positions);
        
        for (int i = 0; i < positions.length; i += 2) {

            float x = positions[i];

            // Every label is shifted left by the same xOffset.
            prevXOffset = xOffset;

            if (mViewPortHandler.isInBoundsX(x))
            {
                String label = xAxis.getValueFormatter().format(xAxis.entries[i / 2], xAxis);

                // The label at index 0 is moved right by half its text width so it does not extend
                // past the left edge.
                if (xAxis.avoidFirstLastClipping)
                {
                    if (i == xAxis.entryCount - 1
                            && xAxis.entryCount > 1)
                    {
                        float width = ChartUtils.textWidth(labelPaint, label);
                        if (width > mViewPortHandler.offsetRight() * 2f
                                && x + width > mViewPortHandler.getChartWidth())
                        {
                            x -= (width / 2);
                        }

                    }
                    else if (i == 0)
                    {
                        float width = ChartUtils.textWidth(labelPaint, label);
                        x += width / 2f;
                    }
                }
                // colors needs one color per axis entry; i / 2 is the entry number.
                labelPaint.setColor(colors.get(i / 2));
                Paint paint = labelPaint;
                ChartUtils.drawLabel(c, label, x - prevXOffset, pos, paint, textAnchor, labelRotationAngleDegrees);
            }
        }
    }
}

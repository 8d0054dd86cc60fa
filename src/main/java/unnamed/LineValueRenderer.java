/*
 * Y-axis renderer that draws a label or grid line only for axis values matched by an entry in
 * entries, styled by that entry's color, highlight color, dash flag and visibility. Matching sets
 * lookupEntry's x to the axis value and calls indexOf, which relies on ChartEntry comparing x
 * alone. With entries null or empty no labels or grid lines are drawn, though the zero line is
 * still drawn when enabled.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Path;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public final class LineValueRenderer extends YAxisRenderer {
    
    public LineValueRenderer(ViewPortHandler v, YAxis l, Transformer t)
    {
        super(v, l, t);
    }
    
    /**
     * Pixel paddings added to the grid line's start and end x: a positive leftOffset starts the
     * line inside the content, a positive rightOffset extends it past the right edge.
     */
    public float leftOffset = 0, rightOffset = 0;
    
    public List<ChartEntry> entries;
    
    /**
     * Probe whose x is overwritten before each lookup.
     */
    private ChartEntry lookupEntry = new ChartEntry((byte) 0);

    @Override
    public final void drawYLabels(Canvas c, float xOffset, float[] positions, float yOffset) {
        // Bottom and top entries are dropped when the axis disables them: with 5 entries and both
        // disabled, j runs from 1 to 3.
        int min = mYAxis.isDrawBottomYLabelEntryEnabled() ? 0 : 1;

        int max = mYAxis.isDrawTopYLabelEntryEnabled() ? mYAxis.mEntryCount : (mYAxis.mEntryCount - 1);
        for (int j = min; j < max; j++) {
            String text = mYAxis.getFormattedLabel(j);
            if(entries != null && entries.size() > 0) {
                lookupEntry.xValue = mYAxis.mEntries[j];
                int index = entries.indexOf(lookupEntry);
                if (index >= 0) {
                    ChartEntry entry = entries.get(index);
                    // An invisible entry suppresses its label, and unmatched values get no label.
                    if (entry.visible) {
                        mAxisLabelPaint.setColor(entry.color);
                        // positions holds x,y pairs, so entry j's y is at j * 2 + 1.
                        c.drawText(text, xOffset, positions[j * 2 + 1] + yOffset, mAxisLabelPaint);
                    } 
                }
            }
        }
    }

    @Override
    public final void renderGridLines(Canvas c) {
        if (!mYAxis.isEnabled()) {
            return;
        }

        if (mYAxis.isDrawGridLinesEnabled()) {

            int save = c.save();
            // Grid lines are clipped to the grid area; restoreToCount below undoes the clip.
            c.clipRect(getGridClippingRect());

            float[] positions = getTransformedPositions();
            
            mGridPaint.setColor(mYAxis.getGridColor());
            mGridPaint.setStrokeWidth(mYAxis.getGridLineWidth());
            
            Path path = this.mRenderGridLinesPath;
            path.reset();

            for (int i = 0; i < positions.length; i += 2) {
                if(entries != null && entries.size() > 0) {
                    lookupEntry.xValue = mYAxis.mEntries[i / 2];
                    // Axis values of zero or below never get a grid line, even with a matching
                    // entry.
                    if (lookupEntry.xValue > 0) {
                        int index = entries.indexOf(lookupEntry);
                        if (index >= 0) {
                            ChartEntry entry = entries.get(index);
                            if (entry.visible) {
                                mGridPaint.setColor(entry.highlightColor);
                                // The path effect is set for each line, so a dashed entry doesn't
                                // carry dashes to the next.
                                mGridPaint.setPathEffect(entry.dashed ? mYAxis.getGridDashPathEffect() : null);
                                c.drawPath(linePath(path, i, positions), mGridPaint);
                                // The path is cleared after each draw so it holds one line at a
                                // time.
                                path.reset();
                            } 
                        }
                    }
                }
            }
            c.restoreToCount(save);
        }

        // The zero line is drawn outside the clip and regardless of entries.
        if (mYAxis.isDrawZeroLineEnabled())
            drawZeroLine(c);
    }

    @Override
    public final Path linePath(Path path, int index, float[] positions) {
        // Horizontal line at the y of entry index / 2, padded by the two offsets.
        path.moveTo(mViewPortHandler.contentLeft() + leftOffset, positions[index + 1]);
        path.lineTo(mViewPortHandler.contentRight() + rightOffset, positions[index + 1]);
        return path;
    }
    
}

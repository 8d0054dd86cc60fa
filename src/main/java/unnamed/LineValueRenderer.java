package unnamed;

import android.graphics.Canvas;
import android.graphics.Path;

import java.util.List;

public final class LineValueRenderer extends LineLabelRendererBase {
    
    public LineValueRenderer(ChartViewPort v, ChartYAxis l, ChartTransformer t)
    {
        super(v, l, t);
    }
    
    public float leftOffset = 0, rightOffset = 0;
    
    public List<ChartEntry> entries;
    
    /**
     * A reused probe for indexOf. ChartEntry equality compares only xValue, so the other fields do
     * not matter.
     */
    private ChartEntry lookupEntry = new ChartEntry((byte) 0);

    @Override
    public final void drawValues(Canvas c, float xOffset, float[] positions, float yOffset) {
        // Disabled bottom or top labels are skipped. With entryCount 5 and both disabled, j runs
        // from 1 to 3.
        int min = dataSet.drawBottomLabel ? 0 : 1;

        int max = dataSet.drawTopLabel ? dataSet.entryCount : (dataSet.entryCount - 1);
        for (int j = min; j < max; j++) {
            String text = dataSet.getFormattedLabel(j);
            // A label is drawn only when a visible entry has exactly this axis value. It takes
            // that entry's color.
            if(entries != null && entries.size() > 0) {
                lookupEntry.xValue = dataSet.entries[j];
                int index = entries.indexOf(lookupEntry);
                if (index >= 0) {
                    ChartEntry entry = entries.get(index);
                    if (entry.visible) {
                        textPaint.setColor(entry.color);
                        // positions holds x,y pairs, so j * 2 + 1 is the y of label j.
                        c.drawText(text, xOffset, positions[j * 2 + 1] + yOffset, textPaint);
                    } 
                }
            }
        }
    }

    @Override
    public final void drawHighlights(Canvas c) {
        if (!dataSet.isEnabled()) {
            return;
        }

        if (dataSet.isDrawGridLinesEnabled()) {

            // The clip is confined to this block by restoreToCount below.
            int save = c.save();
            c.clipRect(getBounds());

            float[] positions = getTransformedPositions();
            
            linePaint.setColor(dataSet.gridColor);
            linePaint.setStrokeWidth(dataSet.getGridLineWidth());
            
            Path path = this.path;
            path.reset();

            for (int i = 0; i < positions.length; i += 2) {
                if(entries != null && entries.size() > 0) {
                    lookupEntry.xValue = dataSet.entries[i / 2];
                    // Axis values of 0 or less never get a highlight line.
                    if (lookupEntry.xValue > 0) {
                        int index = entries.indexOf(lookupEntry);
                        if (index >= 0) {
                            ChartEntry entry = entries.get(index);
                            if (entry.visible) {
                                linePaint.setColor(entry.highlightColor);
                                linePaint.setPathEffect(entry.dashed ? dataSet.gridDashEffect : null);
                                // Each visible entry gets its own draw call with its own color and
                                // dash effect. Resetting the path afterwards keeps the lines from
                                // accumulating.
                                c.drawPath(buildHighlightPath(path, i, positions), linePaint);
                                path.reset();
                            } 
                        }
                    }
                }
            }
            c.restoreToCount(save);
        }

        if (dataSet.isDrawZeroLineEnabled())
            drawZeroLine(c);
    }

    @Override
    public final Path buildHighlightPath(Path path, int index, float[] positions) {
        // The line extends past the content edges by leftOffset and rightOffset.
        path.moveTo(viewPortHandler.contentLeft() + leftOffset, positions[index + 1]);
        path.lineTo(viewPortHandler.contentRight() + rightOffset, positions[index + 1]);
        return path;
    }
    
}

package unnamed;

import android.graphics.RectF;

/**
 * Drawing frame of CTimeFrameView: the view bounds and the paddings around the grid.
 */
public final class ChartFrame {
    public float paddingLeft;
    public float paddingTop;
    public float paddingRight;
    public float paddingBottom;
    public RectF bounds = new RectF();
}

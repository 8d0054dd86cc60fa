package unnamed;

/**
 * Holds the view size and a new ChartFrame for CTimeFrameView to fill in.
 */
public final class ChartFrameBuilder {
    public ChartFrame frame = new ChartFrame();
    public int width;
    public int height;

    public ChartFrameBuilder(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

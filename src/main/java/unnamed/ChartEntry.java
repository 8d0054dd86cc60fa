/*
 * Chart point holding x and y values plus color, highlight color, dash flag and visibility.
 * Equality compares x alone, so List.indexOf with a probe entry finds the first entry with that x.
 */
package unnamed;

public final class ChartEntry {
	
    public float xValue;
    public float yValue;
    boolean visible;
    int color;
    int highlightColor;
    boolean dashed;

    public ChartEntry(float xLabel, float yValue, int color, int highlightColor, boolean dashed){
        this.xValue = xLabel;
        this.yValue = yValue;
        this.color = color;
        this.highlightColor = highlightColor;
        this.dashed = dashed;
        this.visible = true;
    }

    /**
     * Leaves visible false and every number 0.
     */
    public ChartEntry() {
    }

    /**
     * Creates a lookup entry with its x value set to -1.
     */
    public ChartEntry(byte ignored) {
        this.xValue = -1f;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof ChartEntry)) {
            return false;
        }
        ChartEntry other = (ChartEntry) o;
        return (xValue == other.xValue);
    }
}

package unnamed;

/**
 * One chart point: its x position, its value as text and a name. All fields are public and
 * mutable.
 */
public final class ChartDataPoint {
    public float x;
    public String value;
    public String name;

    public ChartDataPoint(float x, String value, String name) {
        this.name = name;
        this.value = value;
        this.x = x;
    }
}

package unnamed;

/**
 * One chart value with a code and a name. All fields are public and mutable.
 */
public final class ChartDataPoint {
    public float value;
    public String code;
    public String name;

    public ChartDataPoint(float value, String code, String name) {
        this.name = name;
        this.code = code;
        this.value = value;
    }
}

package unnamed;

import java.text.NumberFormat;

public final class ThousandsLabelFormatter implements ValueFormatter2 {
    private NumberFormat formatter = HealthUtils.createNumberFormat("#,###.###");

    @Override
    public final String format(float value) {
        // Math.abs drops the sign, so -1234.5 and 1234.5 format the same.
        return value < 0.0F ? this.formatter.format((double)Math.abs(value)) : this.formatter.format((double)value);
    }
}

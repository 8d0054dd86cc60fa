/*
 * Chart value formatter that prints magnitudes with grouping and up to three decimals through the
 * pattern #,###.###. Negative values lose their sign, so -1234.5 prints the same as 1234.5, for
 * example 1,234.5. The entry, data set index and view port are not used.
 */
package unnamed;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.NumberFormat;

public final class ThousandsLabelFormatter implements IValueFormatter {
    private NumberFormat formatter = HealthUtils.createNumberFormat("#,###.###");

    @Override
    public final String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return value < 0.0F ? this.formatter.format((double)Math.abs(value)) : this.formatter.format((double)value);
    }
}

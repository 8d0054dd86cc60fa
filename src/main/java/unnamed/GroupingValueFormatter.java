/*
 * Axis formatter that prints values of 1 or more with comma grouping and a dot decimal separator,
 * up to three decimals, and leaves smaller values blank.
 */
package unnamed;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public final class GroupingValueFormatter implements IAxisValueFormatter {
    private DecimalFormat formatter;
    DecimalFormatSymbols symbols;

    public GroupingValueFormatter() {
        // Fixed separators make the output the same in every locale: 12345.5 prints 12,345.5.
        symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        symbols.setGroupingSeparator(',');
        formatter = new DecimalFormat("###,###.###", symbols);
    }

    @Override
    public final String getFormattedValue(float value, AxisBase axisBase) {
        // Zero, negatives and fractions below 1 all give an empty label.
        if(value >= 1) 
            return formatter.format(value);
        return "";
    }

}

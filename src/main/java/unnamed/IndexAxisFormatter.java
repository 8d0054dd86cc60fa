package unnamed;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * X labels of the exam history bar chart: slot 1 shows "01", slot 10 shows "10", matching the
 * numbers of the record list. Slot 0 (the leading blank) and positions between slots get no label.
 */
public final class IndexAxisFormatter implements IAxisValueFormatter {

    @Override
    public final String getFormattedValue(float value, AxisBase axisBase) {
        if (value >= 1 && value == (int) value) {
            return String.format("%02d", (int) value);
        }
        return "";
    }
}

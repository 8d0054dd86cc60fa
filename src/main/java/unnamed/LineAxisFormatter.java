package unnamed;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * X labels of the exam history line chart. Mode 1001 numbers the whole positions from 1, as the
 * record list does; any other mode leaves the axis without labels.
 */
public final class LineAxisFormatter implements IAxisValueFormatter {
    public int mode;

    @Override
    public final String getFormattedValue(float value, AxisBase axisBase) {
        if (mode == 1001 && value >= 1 && value == (int) value) {
            return String.valueOf((int) value);
        }
        return "";
    }
}

package unnamed;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Left-axis labels of the line chart drawn under the exam history bars. Its points all sit at 0
 * and carry no reading, so no value gets a label; mode records which value type (10023 for types
 * 2 and 3, 1004 for type 4) the bar chart above is showing.
 */
public final class ChartLabelRenderer implements IAxisValueFormatter {
    public int mode;

    @Override
    public final String getFormattedValue(float value, AxisBase axisBase) {
        return "";
    }
}

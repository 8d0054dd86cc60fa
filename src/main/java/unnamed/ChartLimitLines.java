package unnamed;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Left-axis labels of the exam history bar chart, by the item's value type. Mode 10002 (type 2)
 * labels the +60 and -60 marks "+" and "-"; mode 10004 (type 4) labels 60, 120 and 180 "+", "++"
 * and "+++" and -60 "-"; mode 10003 (type 3) shows the numbers, leaving the padded ends axisMin
 * and axisMax blank. Every other value gets no label.
 */
public final class ChartLimitLines implements IAxisValueFormatter {
    public int mode;
    public float axisMax;
    public float axisMin;
    private final DecimalFormat formatter = new DecimalFormat("#,###.###", DecimalFormatSymbols.getInstance(java.util.Locale.US));

    @Override
    public final String getFormattedValue(float value, AxisBase axisBase) {
        switch (mode) {
            case 10002:
                if (value == 60f) {
                    return "+";
                } else if (value == -60f) {
                    return "-";
                }
                return "";
            case 10004:
                if (value == 60f) {
                    return "+";
                } else if (value == 120f) {
                    return "++";
                } else if (value == 180f) {
                    return "+++";
                } else if (value == -60f) {
                    return "-";
                }
                return "";
            case 10003:
                if (value >= axisMax || value <= axisMin) {
                    return "";
                }
                return formatter.format(value);
            default:
                return "";
        }
    }
}

/*
 * Axis formatter that labels only values not divisible by 2, mapping v to v/2 + 1 in integer
 * division, and blanks the rest.
 */
package unnamed;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public final class HalfStepValueFormatter implements IAxisValueFormatter {

    @Override
    public final String getFormattedValue(float value, AxisBase axisBase) {
        // Example: 5 gives 5/2 + 1 = 3, 1 gives 1, 4 gives an empty label; 2.5 is also non-zero
        // mod 2 and truncates to 2, giving 2.
        if(value % 2 != 0) {
            int halfStep = (int) value;
            halfStep = halfStep/2 + 1;
            return String.valueOf(halfStep);
        } else {
            return "";
        }
    }

}

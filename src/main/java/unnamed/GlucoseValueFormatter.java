/*
 * Formats values on the glucose history chart as numbers without a sign and with up to three
 * decimals.
 */
package unnamed;

import android.os.Build;

import com.gardatix.dho.doc.lifecare.glucose.ChartHistoryGlucoseActivity;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public final class GlucoseValueFormatter implements IValueFormatter {

    final ChartHistoryGlucoseActivity chartActivity;
    private DecimalFormat decimalFormat;

    public GlucoseValueFormatter(ChartHistoryGlucoseActivity activity) {
        chartActivity = activity;
        // The pattern drops trailing zeros: 5.0 prints 5, 5.5 prints 5.5, and 5.12345 prints
        // 5.123.
        decimalFormat = new DecimalFormat("####.###");
    }

    @Override
    public final String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // A negative value is shown without its sign, so -4.2 is displayed as 4.2.
        if (value < 0.0) {
            value = Math.abs(value);
        }

        // Force a dot as decimal separator on API 19 and below
        if (Build.VERSION.SDK_INT <= 19) {
            // DecimalFormat uses the default locale's separator, so a comma locale would print
            // 5,5; on later API levels the locale's separator is kept.
            return decimalFormat.format(value).replace(",", ".");
        }
        return decimalFormat.format(value);
    }
}

package unnamed;

import android.os.Build;

import com.gardatix.dho.doc.lifecare.glucose.ChartHistoryGlucoseActivity;

import java.text.DecimalFormat;

/**
 * Formats chart values as non-negative numbers with at most three decimals.
 */
public final class GlucoseValueFormatter implements ValueFormatter2 {

    final ChartHistoryGlucoseActivity chartActivity;
    private DecimalFormat decimalFormat;

    public GlucoseValueFormatter(ChartHistoryGlucoseActivity activity) {
        chartActivity = activity;
        decimalFormat = new DecimalFormat("####.###");
    }

    @Override
    public final String format(float value) {
        // The sign is dropped, so -5.5 shows as "5.5".
        if (value < 0.0) {
            value = Math.abs(value);
        }

        // Force a dot as decimal separator on API 19 and below
        if (Build.VERSION.SDK_INT <= 19) {
            // The pattern drops trailing zeros: 7.0 gives "7", 1.23456 gives "1.235".
            return decimalFormat.format(value).replace(",", ".");
        }
        return decimalFormat.format(value);
    }
}

/*
 * Debounced click handler that closes the chart activity's second popup, and does nothing when
 * that popup is null.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.lifecare.glucose.ChartHistoryGlucoseActivity;

public final class DismissPopupClickListener2 extends DebouncingOnClickListener {

    final ChartHistoryGlucoseActivity chartActivity;

    public DismissPopupClickListener2(ChartHistoryGlucoseActivity activity) {
        chartActivity = activity;
    }

    /**
     * The debouncing base class calls doClick and drops repeat clicks that arrive before it
     * re-enables.
     */
    @Override
    public final void doClick(View view) {
        if (ChartHistoryGlucoseActivity.getSecondPopup(chartActivity) != null) {
            ChartHistoryGlucoseActivity.getSecondPopup(chartActivity).dismiss();
        }
    }
}

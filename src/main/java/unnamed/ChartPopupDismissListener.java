/*
 * Closes the chart activity's second popup whenever the popup this listener is registered on is
 * dismissed.
 */
package unnamed;

import android.widget.PopupWindow;

import com.gardatix.dho.doc.lifecare.glucose.ChartHistoryGlucoseActivity;

public final class ChartPopupDismissListener implements PopupWindow.OnDismissListener {

    final ChartHistoryGlucoseActivity chartActivity;

    public ChartPopupDismissListener(ChartHistoryGlucoseActivity activity) {
        chartActivity = activity;
    }

    @Override
    public final void onDismiss() {
        // No null check is made here, so the second popup must exist whenever this callback fires.
        ChartHistoryGlucoseActivity.getSecondPopup(chartActivity).dismiss();
    }
}

/*
 * Popup dismiss callback that calls dismiss on the activity's rule popup. It has no null check, so
 * the rule popup must exist whenever this listener runs.
 */
package unnamed;

import android.widget.PopupWindow;

import com.gardatix.dho.doc.lifecare.bloodPressure.ChartHistoryBloodPressureActivity;

public final class BloodPressurePopupDismissListener implements PopupWindow.OnDismissListener {
  final ChartHistoryBloodPressureActivity activity;

  public BloodPressurePopupDismissListener(ChartHistoryBloodPressureActivity ui) {
    this.activity = ui;
  }

  @Override
  public final void onDismiss() {
    ChartHistoryBloodPressureActivity.getRulePopup(activity).dismiss();
  }
}

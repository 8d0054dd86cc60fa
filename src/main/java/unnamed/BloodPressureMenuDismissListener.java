/*
 * Popup dismiss callback that calls dismiss on the activity's info popup. It has no null check, so
 * the info popup must exist whenever this fires.
 */
package unnamed;

import android.widget.PopupWindow;

import com.gardatix.dho.doc.lifecare.bloodPressure.ChartHistoryBloodPressureActivity;

public final class BloodPressureMenuDismissListener implements PopupWindow.OnDismissListener {
  final ChartHistoryBloodPressureActivity activity;

  public BloodPressureMenuDismissListener(ChartHistoryBloodPressureActivity ui) {
    this.activity = ui;
  }

  @Override
  public final void onDismiss() {
    ChartHistoryBloodPressureActivity.getPopupInfo(activity).dismiss();
  }
}

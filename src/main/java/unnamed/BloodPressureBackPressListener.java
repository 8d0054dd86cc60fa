/*
 * Forwards an action click to the blood pressure chart activity's onBackPressed, so it gets the
 * same handling as the system back key.
 */
package unnamed;

import com.gardatix.dho.doc.lifecare.bloodPressure.ChartHistoryBloodPressureActivity;

public final class BloodPressureBackPressListener implements ActivityAction {
  final ChartHistoryBloodPressureActivity activity;

  public BloodPressureBackPressListener(ChartHistoryBloodPressureActivity ui) {
    this.activity = ui;
  }

  @Override
  public final void onActionClick() {
    activity.onBackPressed();
  }
}

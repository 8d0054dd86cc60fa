package unnamed;

import android.view.View;

import com.gardatix.dho.doc.lifecare.bloodPressure.ChartHistoryBloodPressureActivity;

public final class BloodPressureDismissPopupClickListener extends ViewClickListener {

  final ChartHistoryBloodPressureActivity activity;

  public BloodPressureDismissPopupClickListener(ChartHistoryBloodPressureActivity ui) {
    this.activity = ui;
  }

  @Override
  public final void onClick(View v) {
    // The null check covers a click before the rule popup has ever been created.
    if (ChartHistoryBloodPressureActivity.getRulePopup(activity) != null) {
      ChartHistoryBloodPressureActivity.getRulePopup(activity).dismiss();
    }
  }
}

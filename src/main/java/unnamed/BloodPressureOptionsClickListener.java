package unnamed;

import android.view.View;

import com.gardatix.dho.doc.lifecare.bloodPressure.ChartHistoryBloodPressureActivity;

public final class BloodPressureOptionsClickListener extends ViewClickListener {
  final ChartHistoryBloodPressureActivity activity;

  public BloodPressureOptionsClickListener(ChartHistoryBloodPressureActivity ui) {
    this.activity = ui;
  }

  @Override
  public final void onClick(View v) {
    // The info popup is shown at the clicked view.
    ChartHistoryBloodPressureActivity.showInfoPopup(activity, v);
  }
}

package unnamed;

import com.gardatix.dho.doc.lifecare.bloodPressure.ChartHistoryBloodPressureActivity;

public final class BloodPressureBackPressListener implements OnBackListener {
  final ChartHistoryBloodPressureActivity activity;

  public BloodPressureBackPressListener(ChartHistoryBloodPressureActivity ui) {
    this.activity = ui;
  }

  @Override
  public final void onBack() {
    activity.onBackPressed();
  }
}

package unnamed;

import android.view.View;

import com.gardatix.dho.doc.lifecare.bloodPressure.ChartHistoryBloodPressureActivity;

public final class BloodPressureChartRefreshListener extends ViewClickListener {
  final ChartHistoryBloodPressureActivity activity;

  public BloodPressureChartRefreshListener(ChartHistoryBloodPressureActivity ui) {
    this.activity = ui;
  }

  @Override
  public final void onClick(View v) {
    // The rule popup is built anew on every click, then shown at the clicked view.
    ChartHistoryBloodPressureActivity.buildRulePopup(activity);
    ChartHistoryBloodPressureActivity.showRulePopup(activity, v);
  }
}

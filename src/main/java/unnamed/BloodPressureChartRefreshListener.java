/*
 * On a debounced click, calls the activity's buildRulePopup and then showRulePopup with the
 * clicked view. The build step therefore always runs before the show step on each click.
 */
package unnamed;

import android.view.View;

import com.gardatix.dho.doc.lifecare.bloodPressure.ChartHistoryBloodPressureActivity;

import butterknife.internal.DebouncingOnClickListener;

public final class BloodPressureChartRefreshListener extends DebouncingOnClickListener {
  final ChartHistoryBloodPressureActivity activity;

  public BloodPressureChartRefreshListener(ChartHistoryBloodPressureActivity ui) {
    this.activity = ui;
  }

  @Override
  public final void doClick(View v) {
    ChartHistoryBloodPressureActivity.buildRulePopup(activity);
    ChartHistoryBloodPressureActivity.showRulePopup(activity, v);
  }
}

/*
 * On a debounced click, passes the clicked view to the activity's showInfoPopup. ButterKnife's
 * base class drops rapid repeat clicks, so one tap gives one call.
 */
package unnamed;

import android.view.View;

import com.gardatix.dho.doc.lifecare.bloodPressure.ChartHistoryBloodPressureActivity;

import butterknife.internal.DebouncingOnClickListener;

public final class BloodPressureOptionsClickListener extends DebouncingOnClickListener {
  final ChartHistoryBloodPressureActivity activity;

  public BloodPressureOptionsClickListener(ChartHistoryBloodPressureActivity ui) {
    this.activity = ui;
  }

  @Override
  public final void doClick(View v) {
    ChartHistoryBloodPressureActivity.showInfoPopup(activity, v);
  }
}

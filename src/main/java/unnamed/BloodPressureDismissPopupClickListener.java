/*
 * On a debounced click, dismisses the activity's rule popup if one exists. ButterKnife's
 * debouncing base class drops rapid repeat clicks before doClick runs.
 */
package unnamed;

import android.view.View;

import com.gardatix.dho.doc.lifecare.bloodPressure.ChartHistoryBloodPressureActivity;

import butterknife.internal.DebouncingOnClickListener;

public final class BloodPressureDismissPopupClickListener extends DebouncingOnClickListener {

  final ChartHistoryBloodPressureActivity activity;

  public BloodPressureDismissPopupClickListener(ChartHistoryBloodPressureActivity ui) {
    this.activity = ui;
  }

  @Override
  public final void doClick(View v) {
    // The null check lets a click arrive before any rule popup exists without throwing.
    if (ChartHistoryBloodPressureActivity.getRulePopup(activity) != null) {
      ChartHistoryBloodPressureActivity.getRulePopup(activity).dismiss();
    }
  }
}

/*
 * On a debounced click, dismisses the activity's info popup when it exists. The null check lets a
 * click arrive before any info popup has been created without throwing.
 */
package unnamed;

import android.view.View;

import com.gardatix.dho.doc.lifecare.bloodPressure.ChartHistoryBloodPressureActivity;

import butterknife.internal.DebouncingOnClickListener;

public final class BloodPressureMenuDismissClickListener extends DebouncingOnClickListener {
  final ChartHistoryBloodPressureActivity activity;

  public BloodPressureMenuDismissClickListener(ChartHistoryBloodPressureActivity ui) {
    this.activity = ui;
  }

  @Override
  public final void doClick(View v) {
    if (ChartHistoryBloodPressureActivity.getPopupInfo(activity) != null) {
      ChartHistoryBloodPressureActivity.getPopupInfo(activity).dismiss();
    }
  }
}

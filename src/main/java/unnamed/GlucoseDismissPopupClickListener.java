/*
 * On a debounced click, dismisses the activity's main popup if one exists. The null check lets a
 * click arrive before any main popup exists without throwing.
 */
package unnamed;

import android.view.View;

import com.gardatix.dho.doc.lifecare.glucose.ChartHistoryGlucoseActivity;

import butterknife.internal.DebouncingOnClickListener;

public final class GlucoseDismissPopupClickListener extends DebouncingOnClickListener {
  final ChartHistoryGlucoseActivity activity;

  public GlucoseDismissPopupClickListener(ChartHistoryGlucoseActivity ui) {
    this.activity = ui;
  }

  @Override
  public final void doClick(View v) {
    if (ChartHistoryGlucoseActivity.getMainPopup(activity) != null) {
      ChartHistoryGlucoseActivity.getMainPopup(activity).dismiss();
    }
  }
}

/*
 * Forwards an action click to the glucose chart activity's onBackPressed, so it gets the same
 * handling as the system back key.
 */
package unnamed;

import com.gardatix.dho.doc.lifecare.glucose.ChartHistoryGlucoseActivity;

public final class GlucoseBackPressListener implements ActivityAction {
  final ChartHistoryGlucoseActivity activity;

  public GlucoseBackPressListener(ChartHistoryGlucoseActivity ui) {
    this.activity = ui;
  }

  @Override
  public final void onActionClick() {
    activity.onBackPressed();
  }
}

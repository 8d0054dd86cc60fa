/*
 * On a debounced click, calls the activity's initMainPopup and then toggleMainPopup with the
 * clicked view. The init step therefore always runs before the toggle on every click.
 */
package unnamed;

import android.view.View;

import com.gardatix.dho.doc.lifecare.glucose.ChartHistoryGlucoseActivity;

import butterknife.internal.DebouncingOnClickListener;

public final class GlucoseChartRefreshListener extends DebouncingOnClickListener {
  final ChartHistoryGlucoseActivity activity;

  public GlucoseChartRefreshListener(ChartHistoryGlucoseActivity ui) {
    this.activity = ui;
  }

  @Override
  public final void doClick(View v) {
    ChartHistoryGlucoseActivity.initMainPopup(activity);
    ChartHistoryGlucoseActivity.toggleMainPopup(activity, v);
  }
}

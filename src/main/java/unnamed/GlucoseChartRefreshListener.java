package unnamed;

import android.view.View;

import com.gardatix.dho.doc.lifecare.glucose.ChartHistoryGlucoseActivity;

public final class GlucoseChartRefreshListener extends ViewClickListener {
  final ChartHistoryGlucoseActivity activity;

  public GlucoseChartRefreshListener(ChartHistoryGlucoseActivity ui) {
    this.activity = ui;
  }

  @Override
  public final void onClick(View v) {
    // The main popup is initialised on every click before being toggled at the clicked view.
    ChartHistoryGlucoseActivity.initMainPopup(activity);
    ChartHistoryGlucoseActivity.toggleMainPopup(activity, v);
  }
}

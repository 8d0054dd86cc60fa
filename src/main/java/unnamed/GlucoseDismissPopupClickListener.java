package unnamed;

import android.view.View;

import com.gardatix.dho.doc.lifecare.glucose.ChartHistoryGlucoseActivity;

public final class GlucoseDismissPopupClickListener extends ViewClickListener {
  final ChartHistoryGlucoseActivity activity;

  public GlucoseDismissPopupClickListener(ChartHistoryGlucoseActivity ui) {
    this.activity = ui;
  }

  @Override
  public final void onClick(View v) {
    // The null check covers a click before the main popup has ever been created.
    if (ChartHistoryGlucoseActivity.getMainPopup(activity) != null) {
      ChartHistoryGlucoseActivity.getMainPopup(activity).dismiss();
    }
  }
}

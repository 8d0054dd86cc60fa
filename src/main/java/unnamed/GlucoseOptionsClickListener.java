package unnamed;

import android.view.View;

import com.gardatix.dho.doc.lifecare.glucose.ChartHistoryGlucoseActivity;

public final class GlucoseOptionsClickListener extends ViewClickListener {
  final ChartHistoryGlucoseActivity activity;

  public GlucoseOptionsClickListener(ChartHistoryGlucoseActivity ui) {
    this.activity = ui;
  }

  @Override
  public final void onClick(View v) {
    // Toggles the second popup at the clicked view.
    ChartHistoryGlucoseActivity.toggleSecondPopup(activity, v);
  }
}

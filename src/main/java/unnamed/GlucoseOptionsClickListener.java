/*
 * On a debounced click, passes the clicked view to the activity's toggleSecondPopup. ButterKnife's
 * base class first drops rapid repeat clicks.
 */
package unnamed;

import android.view.View;

import com.gardatix.dho.doc.lifecare.glucose.ChartHistoryGlucoseActivity;

import butterknife.internal.DebouncingOnClickListener;

public final class GlucoseOptionsClickListener extends DebouncingOnClickListener {
  final ChartHistoryGlucoseActivity activity;

  public GlucoseOptionsClickListener(ChartHistoryGlucoseActivity ui) {
    this.activity = ui;
  }

  @Override
  public final void doClick(View v) {
    ChartHistoryGlucoseActivity.toggleSecondPopup(activity, v);
  }
}

/*
 * Closes the activity's main popup when a touch lands outside it.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.gardatix.dho.doc.lifecare.glucose.ChartHistoryGlucoseActivity;

public final class GlucoseTouchOutsideListener implements View.OnTouchListener {
  final ChartHistoryGlucoseActivity activity;

  public GlucoseTouchOutsideListener(ChartHistoryGlucoseActivity ui) {
    this.activity = ui;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    // Action 4 is MotionEvent.ACTION_OUTSIDE and is the only action consumed. Every other action
    // returns false and passes on.
    if (event.getAction() == 4) {
      ChartHistoryGlucoseActivity.getMainPopup(activity).dismiss();
      return true;
    }
    return false;
  }
}

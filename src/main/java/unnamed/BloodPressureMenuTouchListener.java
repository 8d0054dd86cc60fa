/*
 * Closes the activity's info popup when a touch lands outside it.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.gardatix.dho.doc.lifecare.bloodPressure.ChartHistoryBloodPressureActivity;

public final class BloodPressureMenuTouchListener implements View.OnTouchListener {
  final ChartHistoryBloodPressureActivity activity;

  public BloodPressureMenuTouchListener(ChartHistoryBloodPressureActivity ui) {
    this.activity = ui;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    // Action 4 is MotionEvent.ACTION_OUTSIDE. Returning true consumes only that event; every other
    // action returns false so normal handling continues.
    if (event.getAction() == 4) {
      ChartHistoryBloodPressureActivity.getPopupInfo(activity).dismiss();
      return true;
    }
    return false;
  }
}

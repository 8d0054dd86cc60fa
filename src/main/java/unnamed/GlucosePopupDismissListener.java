/*
 * Popup dismiss callback that calls dismiss on the activity's main popup. It has no null check, so
 * that popup must exist when this fires.
 */
package unnamed;

import android.widget.PopupWindow;

import com.gardatix.dho.doc.lifecare.glucose.ChartHistoryGlucoseActivity;

public final class GlucosePopupDismissListener implements PopupWindow.OnDismissListener {
  final ChartHistoryGlucoseActivity activity;

  public GlucosePopupDismissListener(ChartHistoryGlucoseActivity ui) {
    this.activity = ui;
  }

  @Override
  public final void onDismiss() {
    ChartHistoryGlucoseActivity.getMainPopup(activity).dismiss();
  }
}

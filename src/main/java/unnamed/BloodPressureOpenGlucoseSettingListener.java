/*
 * On a debounced click, opens the glucose display settings screen for the activity's object id and
 * service type and waits for a result. It then dismisses the info popup if one exists.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gardatix.dho.doc.lifecare.bloodPressure.ChartHistoryBloodPressureActivity;
import com.gardatix.dho.doc.lifecare.glucose.DisplaySettingViewGlucoseActivity;

import butterknife.internal.DebouncingOnClickListener;

public final class BloodPressureOpenGlucoseSettingListener extends DebouncingOnClickListener {
  final ChartHistoryBloodPressureActivity activity;

  public BloodPressureOpenGlucoseSettingListener(ChartHistoryBloodPressureActivity ui) {
    this.activity = ui;
  }

  @Override
  public final void doClick(View v) {
    Intent i = new Intent(activity, DisplaySettingViewGlucoseActivity.class);
    i.putExtra("key.intent.m.health.service.id", ChartHistoryBloodPressureActivity.getObjectId(activity));
    i.putExtra("extra_service_type", ChartHistoryBloodPressureActivity.getServiceType(activity));
    // Request code 10 comes back to the activity's onActivityResult when the settings screen
    // finishes, so code reacting to that result must test for 10.
    activity.startActivityForResult(i, 10);
    if (ChartHistoryBloodPressureActivity.getPopupInfo(activity) != null) {
      ChartHistoryBloodPressureActivity.getPopupInfo(activity).dismiss();
    }
  }
}

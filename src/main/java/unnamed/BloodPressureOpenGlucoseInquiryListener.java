/*
 * On a debounced click, launches the glucose historical inquiry screen with the activity's owner
 * id, object id, service type and suggestion object. It then dismisses the info popup if one
 * exists.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gardatix.dho.doc.lifecare.bloodPressure.ChartHistoryBloodPressureActivity;
import com.gardatix.dho.doc.lifecare.glucose.HistoricalInquiryBloodGlucoseActivity;

import butterknife.internal.DebouncingOnClickListener;

public final class BloodPressureOpenGlucoseInquiryListener extends DebouncingOnClickListener {

  final ChartHistoryBloodPressureActivity activity;

  public BloodPressureOpenGlucoseInquiryListener(ChartHistoryBloodPressureActivity ui) {
    this.activity = ui;
  }

  @Override
  public final void doClick(View v) {
    Intent i = new Intent(activity, HistoricalInquiryBloodGlucoseActivity.class);
    // The receiving screen reads extras by key, so these literal keys and their value types must
    // stay matched with what it looks up.
    i.putExtra("EXTRA_INTENT_OWNER_ID", ChartHistoryBloodPressureActivity.getOwnerId(activity));
    i.putExtra("key.intent.m.health.service.id", ChartHistoryBloodPressureActivity.getObjectId(activity));
    i.putExtra("extra_service_type", ChartHistoryBloodPressureActivity.getServiceType(activity));
    i.putExtra("EXTRA_INTENT_OBJECT", ChartHistoryBloodPressureActivity.getSuggestionObject(activity));
    activity.startActivity(i);
    // The popup is closed only after startActivity. The null check keeps this from throwing when
    // no info popup was ever created.
    if (ChartHistoryBloodPressureActivity.getPopupInfo(activity) != null) {
      ChartHistoryBloodPressureActivity.getPopupInfo(activity).dismiss();
    }
  }
}

/*
 * Opens the glucose display settings screen from the chart activity, passing its service id and
 * service type as intent extras, then closes the second popup.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.content.Intent;
import android.view.View;

import com.gardatix.dho.doc.lifecare.glucose.ChartHistoryGlucoseActivity;
import com.gardatix.dho.doc.lifecare.glucose.DisplaySettingViewGlucoseActivity;

public final class OpenDisplaySettingClickListener extends DebouncingOnClickListener {

    final ChartHistoryGlucoseActivity chartActivity;

    public OpenDisplaySettingClickListener(ChartHistoryGlucoseActivity activity) {
        chartActivity = activity;
    }

    @Override
    public final void doClick(View view) {
        Intent displaySettingIntent = new Intent(
                chartActivity,
                DisplaySettingViewGlucoseActivity.class
        );
        // These extra keys must match the keys the settings activity reads, or it gets no value.
        displaySettingIntent.putExtra(
                "key.intent.m.health.service.id",
                ChartHistoryGlucoseActivity.getObjectId(chartActivity)
        );
        displaySettingIntent.putExtra(
                "extra_service_type",
                ChartHistoryGlucoseActivity.getServiceType(chartActivity)
        );
        // Request code 10 identifies this result in the chart's onActivityResult; the settings
        // screen ends with RESULT_OK after saving or RESULT_CANCELED after a discard.
        chartActivity.startActivityForResult(displaySettingIntent, 10);

        // startActivityForResult returns at once, so the popup is closed while the new screen
        // starts; a null popup is skipped.
        if (ChartHistoryGlucoseActivity.getSecondPopup(chartActivity) != null) {
            ChartHistoryGlucoseActivity.getSecondPopup(chartActivity).dismiss();
        }
    }
}

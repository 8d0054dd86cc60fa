/*
 * Opens the historical inquiry screen from the chart activity, handing over the owner id, service
 * id, service type and suggestion object as intent extras, then closes the second popup if there
 * is one.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.content.Intent;
import android.view.View;

import com.gardatix.dho.doc.lifecare.glucose.ChartHistoryGlucoseActivity;
import com.gardatix.dho.doc.lifecare.glucose.HistoricalInquiryBloodGlucoseActivity;

public final class OpenGlucoseInquiryClickListener extends DebouncingOnClickListener {

    final ChartHistoryGlucoseActivity chartActivity;

    public OpenGlucoseInquiryClickListener(ChartHistoryGlucoseActivity activity) {
        chartActivity = activity;
    }

    @Override
    public final void doClick(View view) {
        Intent historicalInquiryIntent = new Intent(
                chartActivity,
                HistoricalInquiryBloodGlucoseActivity.class
        );
        // The receiving activity reads these key strings; a mismatched key does not fail, it just
        // reads as a missing extra.
        historicalInquiryIntent.putExtra(
                "EXTRA_INTENT_OWNER_ID",
                ChartHistoryGlucoseActivity.getOwnerId(chartActivity)
        );
        historicalInquiryIntent.putExtra(
                "key.intent.m.health.service.id",
                ChartHistoryGlucoseActivity.getObjectId(chartActivity)
        );
        historicalInquiryIntent.putExtra(
                "extra_service_type",
                ChartHistoryGlucoseActivity.getServiceType(chartActivity)
        );
        // For this call to compile, getSuggestionObject must return a type that putExtra accepts,
        // such as Serializable or Parcelable.
        historicalInquiryIntent.putExtra(
                "EXTRA_INTENT_OBJECT",
                ChartHistoryGlucoseActivity.getSuggestionObject(chartActivity)
        );

        // This is a plain startActivity call, so unlike the display settings flow, no result comes
        // back to the chart.
        chartActivity.startActivity(historicalInquiryIntent);

        // The popup is closed after the launch; a null popup is skipped.
        if (ChartHistoryGlucoseActivity.getSecondPopup(chartActivity) != null) {
            ChartHistoryGlucoseActivity.getSecondPopup(chartActivity).dismiss();
        }
    }
}

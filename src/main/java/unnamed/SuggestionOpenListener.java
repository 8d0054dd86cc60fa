/*
 * Opens the history chart for a suggestion. It picks ChartHistoryBloodPressureActivity when the
 * service type matches DeviceType.SPTHYGMOMANOMET's code, ignoring case, and
 * ChartHistoryGlucoseActivity otherwise. The suggestion object, owner id and service type travel
 * as intent extras, and the fragment starts the activity.
 */
package unnamed;

import android.content.Intent;

import com.gardatix.dho.doc.frangment.CareListFragment;
import com.gardatix.dho.doc.lifecare.bloodPressure.ChartHistoryBloodPressureActivity;
import com.gardatix.dho.doc.lifecare.glucose.ChartHistoryGlucoseActivity;
import com.gardatix.dho.doc.object.SuggestionGlucoseObject;

/**
 * Suggestion callback to open the charts activity.
 */
public final class SuggestionOpenListener implements SuggestionListener {

    /**
     * Parent fragment reference.
     */
    final CareListFragment fragment;

    /**
     * Kept from the request; serviceType chooses the chart, and both values are passed on as
     * extras.
     */
    final String serviceType, ownerId;

    public SuggestionOpenListener(CareListFragment fragment, String serviceType, String ownerId) {
        this.fragment = fragment;
        this.serviceType = serviceType;
        this.ownerId = ownerId;
    }

    @Override
    public final void onSuggestionSelected(SuggestionGlucoseObject sgo) {
        // Open the chart activity matching the service type.
        Intent i;
        if (DeviceType.SPTHYGMOMANOMET.code.equalsIgnoreCase(serviceType)) {
            i = new Intent(CareListFragment.getMainActivity(fragment), ChartHistoryBloodPressureActivity.class);
        } else {
            i = new Intent(CareListFragment.getMainActivity(fragment), ChartHistoryGlucoseActivity.class);
        }
        i.putExtra("EXTRA_INTENT_OBJECT", sgo);
        i.putExtra("EXTRA_INTENT_OWNER_ID", ownerId);
        i.putExtra("extra_service_type", serviceType);
        fragment.startActivity(i);
    }
}

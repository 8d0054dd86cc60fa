/*
 * Parses the suggestion returned for one owner and service type and passes it to a
 * SuggestionListener. The data object becomes a SuggestionBloodPressureObject when the service
 * type matches DeviceType.SPTHYGMOMANOMET's code; otherwise it becomes a SuggestionGlucoseObject.
 * The owner id from the request is then set on it. With no listener, a failed request or bad JSON,
 * the main activity's title text is cleared instead.
 */
package unnamed;

import com.google.gson.Gson;
import com.gardatix.dho.doc.frangment.CareListFragment;
import com.gardatix.dho.doc.object.SuggestionBloodPressureObject;
import com.gardatix.dho.doc.object.SuggestionGlucoseObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback to handle suggestion retrieval.
 */
public final class SuggestionCallback implements ResultCallback {

    /**
     * Parent fragment reference.
     */
    final CareListFragment fragment;

    /**
     * Listener reference to trigger Activity opening.
     */
    final SuggestionListener listener;

    /**
     * Service type and owner id of the request.
     */
    final String serviceType, ownerId;

    public SuggestionCallback(CareListFragment fragment, String serviceType, String ownerId, SuggestionListener listener) {
        this.fragment = fragment;
        this.serviceType = serviceType;
        this.ownerId = ownerId;
        this.listener = listener;
    }

    @Override
    public final void onFailure(int errorCode, String errorMessage, boolean useDefaultHandling) {
        CareListFragment.getMainActivity(fragment).setTitleText(null);
    }

    @Override
    public final void onSuccess(String jsonData) {
        try {
            // Parse the object.
            JSONObject json = new JSONObject(jsonData);
            JSONObject dataObject = json.getJSONObject("data");
            SuggestionGlucoseObject sgo;
            // The comparison ignores case, so the code in any letter case picks the first branch.
            // SuggestionOpenListener makes the same test when it chooses the chart.
            if (DeviceType.SPTHYGMOMANOMET.code.equalsIgnoreCase(serviceType)) {
                // Assigning the result to a SuggestionGlucoseObject variable means the blood
                // pressure class is that type or a subclass of it, so the listener takes one type
                // for both.
                sgo = new Gson().fromJson(dataObject.toString(), SuggestionBloodPressureObject.class);
            } else {
                sgo = new Gson().fromJson(dataObject.toString(), SuggestionGlucoseObject.class);
            }
            // ownerId comes from the request, not the response, so it is set before the object is
            // handed on.
            sgo.ownerId = ownerId;
            // Send the data to the listener.
            if (listener != null) {
                listener.onSuggestionSelected(sgo);
            }
            else {
                CareListFragment.getMainActivity(fragment).setTitleText(null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CareListFragment.getMainActivity(fragment).setTitleText(null);
        }
    }
}

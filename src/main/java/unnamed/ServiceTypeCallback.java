package unnamed;

import com.gardatix.dho.doc.frangment.CareListFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback for service type result retrieval, that triggers data fetching with the resolved
 * service type code.
 */
public final class ServiceTypeCallback implements ResultCallback {

    /**
     * Reference to the target Fragment.
     */
    final CareListFragment fragment;

    /**
     * Request parameters passed on once the service type is known.
     */
    final String type;
    final String ownerId;

    public ServiceTypeCallback(CareListFragment fragment, String type, String ownerId) {
        this.fragment = fragment;
        this.type = type;
        this.ownerId = ownerId;
    }

    @Override
    public final void onFailure(int errorCode, String errorMessage,
                                boolean useDefaultHandling) {
        // A failure clears the title text and does not fetch.
        CareListFragment.getMainActivity(fragment).setTitleText(null);
    }

    @Override
    public final void onSuccess(String jsonData) {
        try
        {
            // Parse the service type.
            JSONObject json = new JSONObject(jsonData);
            JSONObject dataObject = json.getJSONObject("data");
            // optString returns an empty string for a missing key, and that empty service type is
            // still passed on.
            String serviceType = dataObject.optString("service_type");
            // The paged fetch uses the original type and ownerId together with the resolved
            // service type.
            CareListFragment.fetchDataPaged(fragment, type, ownerId, serviceType);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            // A parse error clears the title, the same as a request failure.
            CareListFragment.getMainActivity(fragment).setTitleText(null);
        }
    }
}

/*
 * Refreshes the customer service profile for the application in the background. When the reply's
 * data holds a cs_member entry, its id, cs_number and freepp_id are stored as a JSON profile in
 * preferences. The member bind status is then set for the current user. A missing entry changes
 * nothing, and parse errors or request failures are only logged, with no user-facing message.
 */
package unnamed;

import com.google.gson.Gson;
import com.gardatix.dho.doc.HealthyApplication;

import org.json.JSONObject;

public final class CsProfileCallback implements ResultCallback {
    final HealthyApplication application;

    public CsProfileCallback(HealthyApplication application) {
        this.application = application;
    }

    @Override
    public final void onSuccess(final String obRespone) {
        try {

            JSONObject response = new JSONObject(obRespone);

            // A missing data object makes the isNull call below throw; the catch only logs it.
            JSONObject dataObject = response.optJSONObject("data");

            // A null cs_member leaves any profile saved earlier in place.
            if (!dataObject.isNull("cs_member")) {
                CustomerServiceProfile customerServiceProfile = new CustomerServiceProfile();
                //parse freeppID
                JSONObject csMember = dataObject.optJSONObject("cs_member");

                customerServiceProfile.id = JsonUtils.getString(csMember, "id");
                customerServiceProfile.number = JsonUtils.getString(csMember, "cs_number");
                customerServiceProfile.freeppId = JsonUtils.getString(csMember, "freepp_id");
                // The same three-field shape is saved by CsChatCallback under the same key.
                String json = new Gson().toJson(customerServiceProfile);
                //save csProfile
                PrefHelper.putStringPref(application.getApplicationContext(), PrefHelper.customerServiceKey, json);
                //set member bind status
                application.setMemberBindStatus(application.getMyFreePpId(), customerServiceProfile.freeppId);
            }
        } catch (Exception e) {
            DebugLog.logDebug(HealthyApplication.getLogTag(), e.getMessage());
        }
    }

    @Override
    public final void onFailure(final int wsErrCode, final String wsErrMsg, final boolean increaseListener) {
        DebugLog.logDebug(HealthyApplication.getLogTag(), "------ getCSProfile onWSError");
    }
}

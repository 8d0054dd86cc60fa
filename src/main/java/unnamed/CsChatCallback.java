/*
 * Opens the customer service chat from the form screen. The reply's data object is checked for a
 * cs_member entry. If one is present, its id, cs_number and freepp_id are copied into a profile.
 * That profile is saved as JSON in preferences, used to set the member bind status, and followed
 * by starting ChatActivity. If the entry is absent, or any exception occurs, a generic error toast
 * is shown instead.
 */
package unnamed;

import android.content.Intent;

import com.google.gson.Gson;
import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.ApplicationFormActivity;
import com.gardatix.dho.doc.activity.ChatActivity;

import org.json.JSONObject;

public final class CsChatCallback implements ResultCallback {
    final ApplicationFormActivity activity;

    public CsChatCallback(ApplicationFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(final String json) {

        DebugLog.logDebug("ApplicationFormActivity", "------ getCSProfile, onSuccess, json: " + json.toString());

        try {

            JSONObject response = new JSONObject(json);

            // optJSONObject returns null when data is absent; the isNull call then throws, which
            // lands in the catch and shows its toast.
            JSONObject dataObject = response.optJSONObject("data");

            if (!dataObject.isNull("cs_member")) {
                CustomerServiceProfile customerServiceProfile = new CustomerServiceProfile();
                //parse freeppID
                JSONObject csMember = dataObject.optJSONObject("cs_member");

                customerServiceProfile.id = JsonUtils.getString(csMember, "id");
                customerServiceProfile.number = JsonUtils.getString(csMember, "cs_number");
                customerServiceProfile.freeppId = JsonUtils.getString(csMember, "freepp_id");
                // Gson turns the three fields into one JSON string, stored under
                // customerServiceKey.
                String json1 = new Gson().toJson(customerServiceProfile);
                //save csProfile
                PrefHelper.putStringPref(ApplicationFormActivity.getThisActivity(activity), PrefHelper.customerServiceKey, json1);
                //set member bind status
                HealthyApplication.getInstance().setMemberBindStatus(HealthyApplication.getInstance().getMyFreePpId(), customerServiceProfile.freeppId);
                //open cs chat page
                Intent intent = new Intent(ApplicationFormActivity.getThisActivity(activity), ChatActivity.class);
                // The group type extra is set before launch so the chat screen reads it on start.
                intent.putExtra("BUNDLE_EXTRA_MESSAGE_GROUP_TYPE", 3);
                activity.startActivity(intent);
            } else {
                ToastUtils.showToast(ApplicationFormActivity.getThisActivity(activity), activity.getString(R.string.kCsEcodeTrxSthWnt));

            }
        } catch (Exception e) {
            // The exception message is logged before the same toast used for a missing cs_member.
            DebugLog.logDebug("ApplicationFormActivity", e.getMessage());
            ToastUtils.showToast(ApplicationFormActivity.getThisActivity(activity), activity.getString(R.string.kCsEcodeTrxSthWnt));
        }
    }

    @Override
    public final void onFailure(final int wsErrCode, final String wsErrMsg, final boolean increaseListener) {
        // Failures show a toast only when increaseListener is true; otherwise they pass silently.
        if (increaseListener) {
        //show error message
            ToastUtils.showToast(ApplicationFormActivity.getThisActivity(activity), activity.getString(R.string.kCsEcodeTrxSthWnt));
        }
    }
}

/*
 * Handles the customer-service profile reply on the main screen. When the reply's data holds a
 * cs_member object, it is copied into a CustomerServiceProfile and stored as Gson JSON under
 * PrefHelper.customerServiceKey. It is then used to set the member bind status, and a ChatActivity
 * is opened with group type 3. Every other outcome shows the cs_profile_unavailable toast, except
 * a failure whose flag is false, which stays silent.
 */
package unnamed;

import android.content.Intent;

import com.gardatix.dho.doc.R;
import com.google.gson.Gson;
import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.activity.ChatActivity;
import com.gardatix.dho.doc.activity.MainActivity;

import org.json.JSONObject;

public final class CsProfileCallback2 implements ResultCallback {
    final MainActivity activity;

    public CsProfileCallback2(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public final void onFailure(int i, String s, boolean flag) {
        // The flag alone decides whether the user is told about the failure.
        if(flag) {
            ToastUtils.showToast(MainActivity.getContext(activity), activity.getString(R.string.cs_profile_unavailable));
        }
    }

    @Override
    public final void onSuccess(String s) {
        DebugLog.logDebug(MainActivity.TAG, (new StringBuilder()).append("------ getCSProfile, onSuccess, json: ").append(s.toString()).toString());
        try {
            JSONObject data = (new JSONObject(s)).optJSONObject("data");
            // If data itself is absent, optJSONObject returns null and this call throws. That
            // lands in the catch and ends with the same toast.
            if(!data.isNull("cs_member")) {
                CustomerServiceProfile customerserviceprofile = new CustomerServiceProfile();
                JSONObject csMember = data.optJSONObject("cs_member");
                customerserviceprofile.id = JsonUtils.getString(csMember, "id");
                customerserviceprofile.number = JsonUtils.getString(csMember, "cs_number");
                customerserviceprofile.freeppId = JsonUtils.getString(csMember, "freepp_id");
                String json = (new Gson()).toJson(customerserviceprofile);
                PrefHelper.putStringPref(MainActivity.getContext(activity), PrefHelper.customerServiceKey, json);
                // Pairs the app's own id with the service member's id before the chat screen
                // opens.
                HealthyApplication.getInstance().setMemberBindStatus(HealthyApplication.getInstance().getMyFreePpId(), customerserviceprofile.freeppId);
                Intent intent = new Intent(MainActivity.getContext(activity), ChatActivity.class);
                intent.putExtra("BUNDLE_EXTRA_MESSAGE_GROUP_TYPE", 3);
                activity.startActivity(intent);
                // Returning here keeps the toast after the catch from showing on success.
                return;
            } else {
                ToastUtils.showToast(MainActivity.getContext(activity), activity.getString(R.string.cs_profile_unavailable));
                return;
            }
        }
        catch(Exception exception) {
            // Falls through to the toast below, so a malformed reply is reported the same way as a
            // missing cs_member.
            DebugLog.logDebug(MainActivity.TAG, exception.getMessage());
        }
        ToastUtils.showToast(MainActivity.getContext(activity), activity.getString(R.string.cs_profile_unavailable));
    }
}

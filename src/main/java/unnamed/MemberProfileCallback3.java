/*
 * Handles the server reply to an unbind request made from the member profile screen. On failure it
 * ends the loading state and shows an error toast unless the code is one of four excluded values.
 * On success with status 1 it marks the activity's profile as unbound, makes it the application's
 * current profile, sends the unbind message, syncs the unbound user and leaves the screen.
 */
package unnamed;

import android.widget.Toast;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.MemberProfileActivity2;

import org.json.JSONException;
import org.json.JSONObject;

public final class MemberProfileCallback3 implements ResultCallback {
	final MemberProfileActivity2 activity;

	public MemberProfileCallback3(MemberProfileActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(int errorCode, String messageServer, boolean isShowDialog) {
		activity.showLoading(null);
		// these error codes show no toast
		if ((17042018 != errorCode) && (18042018 != errorCode) && (19042018 != errorCode) && (20042018 != errorCode)) {
			ToastUtils.showErrorToast(activity.getApplicationContext(), errorCode, messageServer);
		}
	}

	@Override
	public final void onSuccess(String result) {
		try {
			JSONObject jResult = new JSONObject(result);
			int status = jResult.getInt("status");
			if (status == 1) {
				MemberProfileActivity2.getMemberProfile(activity).unbindFlag = true;
				//update profile
				HealthyApplication.getInstance().currentMemberProfile = MemberProfileActivity2.getMemberProfile(activity);
				//send unbind message
				MemberProfileActivity2.sendUnbindMessage(activity);
				HealthyApplication.getInstance().syncUnboundUser(MemberProfileActivity2.getMemberProfile(activity).freeppId);
				Toast.makeText(activity, activity.getString(R.string.profile_update_success), Toast.LENGTH_SHORT).show();
				activity.onBackPressed();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This runs whether or not the status was 1 and even after a parse error, so the loading
		// state ends on every successful reply.
		activity.showLoading(null);
	}
}

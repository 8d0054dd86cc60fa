/*
 * Handles the reply to a clinic change request made on the search screen. Status 1 shows a success
 * toast, returns RESULT_OK to the caller and finishes the activity.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.SearchClinicActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class SearchClinicResultCallback implements ResultCallback {

	final SearchClinicActivity activity;

	public SearchClinicResultCallback(final SearchClinicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(final int errorCode, final String messageServer, final boolean isShowDialog) {
		this.activity.showLoadingDialog((String)null);
        // These four error codes end the loading state without showing a toast.
        if ((17042018 != errorCode) && (18042018 != errorCode) && (19042018 != errorCode) && (20042018 != errorCode)) {
			ToastUtils.showErrorToast(this.activity.getApplicationContext(), errorCode, messageServer);
		}
	}

	@Override
	public final void onSuccess(final String result) {
		try {
			final JSONObject jsonObject = new JSONObject(result);
			// Any other status, or a reply that fails to parse, leaves the screen open and only
			// ends the loading state.
			if (jsonObject.getInt("status") == 1) {
                Toast.makeText(this.activity, this.activity.getString(R.string.profile_update_success), Toast.LENGTH_SHORT).show();
				this.activity.setResult(Activity.RESULT_OK);
                this.activity.finish();
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
        this.activity.showLoadingDialog((String)null);
	}
}

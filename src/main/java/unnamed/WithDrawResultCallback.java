/*
 * Handles the server's reply to a withdrawal request on WithDrawActivity. A JSON status of 1 shows
 * a success toast and finishes the activity. Any other status, or a body that does not parse,
 * falls through to a generic error toast.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.WithDrawActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to the withdrawal request: status 1 closes the form, anything else shows an error.
 */
public final class WithDrawResultCallback implements ResultCallback {
    final WithDrawActivity activity;

    public WithDrawResultCallback(WithDrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(int errorCode, String message, boolean showError) {
        // A failure is shown only when the caller flags it; otherwise it passes silently and the
        // form stays open.
        if (showError) {
            ToastUtils.showErrorToast(this.activity, errorCode, message);
        }
    }

    @Override
    public final void onSuccess(String response) {
        try {
            // getInt throws JSONException for a missing or non-numeric status, which also ends at
            // the error toast below.
            if (new JSONObject(response).getInt("status") == 1) {
                ToastUtils.showToast(this.activity, this.activity.getString(R.string.Success));
                this.activity.finish();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ToastUtils.showToast(this.activity, this.activity.getString(R.string.something_wrong));
    }
}

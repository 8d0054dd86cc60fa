/*
 * Result handler for the billing statement request. On success the body is parsed into a Statement
 * and handed to the activity. On failure it calls showLoadingDialog with null and shows an error
 * toast only when showError is set.
 */
package unnamed;

import com.gardatix.dho.doc.billing.activity.HistoryBillingMyAccActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to getDoctorBillingStatement: the transactions array of the root object fills the list.
 */
public final class StatementLoadCallback implements ResultCallback {
    final HistoryBillingMyAccActivity activity;

    public StatementLoadCallback(HistoryBillingMyAccActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(int errorCode, String message, boolean showError) {
        this.activity.showLoadingDialog(null);
        if (showError) {
            ToastUtils.showErrorToast(this.activity, errorCode, message);
        }
    }

    @Override
    public final void onSuccess(String response) {
        try {
            HistoryBillingMyAccActivity.showStatement(this.activity, new Statement(new JSONObject(response)));
        } catch (JSONException e) {
            // If the body or the Statement parse throws JSONException, no toast is shown; only
            // showLoadingDialog(null) runs.
            e.printStackTrace();
            this.activity.showLoadingDialog(null);
        }
    }
}

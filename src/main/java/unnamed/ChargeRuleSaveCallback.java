/*
 * Handles the server reply to a save of the charge rules. A failed request retries the load and
 * shows a generic error toast. When the JSON status is 1, it refreshes the price labels and the
 * UI, stores the rule status in preferences, starts a profile update, and closes the activity with
 * RESULT_OK. Any other status, or JSON that cannot be parsed, refreshes the totals or the summary
 * and shows the same error toast.
 */
package unnamed;

import android.app.Activity;
import com.gardatix.dho.doc.R;
import android.widget.Toast;

import com.gardatix.dho.doc.billing.activity.UpdateChargingRuleActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChargeRuleSaveCallback implements ResultCallback {
    final UpdateChargingRuleActivity activity;

    public ChargeRuleSaveCallback(final UpdateChargingRuleActivity a) {
        this.activity = a;
    }

    @Override
    public final void onFailure(final int code, final String detail, final boolean showMsg) {
        UpdateChargingRuleActivity.retryLoad(activity);
        Toast.makeText(UpdateChargingRuleActivity.getContext(activity), activity.getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onSuccess(final String result) {
        DebugLog.logInfo(UpdateChargingRuleActivity.getTag(), "btnSaveBilling>>setChargeRule>>json: " + result);
        try {
            final JSONObject json = new JSONObject(result);
            // Only a status of 1 counts as success. For example, {"status":0} takes the else
            // branch, while a missing or non-numeric status throws JSONException into the catch
            // block.
            if (json.getInt("status") == 1) {
                UpdateChargingRuleActivity.refreshPriceLabels(activity, UpdateChargingRuleActivity.getExchangeRate(activity));
                UpdateChargingRuleActivity.refreshUi(activity);
                Toast.makeText(UpdateChargingRuleActivity.getContext(activity), activity.getString(R.string.title_save_rules), Toast.LENGTH_SHORT).show();
                // The value is written to charge_rule_status before the activity finishes, so it
                // outlives this screen.
                PrefHelper.putIntPref(activity, "charge_rule_status", 1);
                // The profile update is started but not waited for; its outcome only reaches
                // ChargeRuleProfileUpdateCallback, which logs it.
                ApiService.updateDoctorProfileWhenChargeRuleSuccess(UpdateChargingRuleActivity.getContext(activity), TokenStore.getToken(activity.getApplicationContext()), new ChargeRuleProfileUpdateCallback(this));
                // The result is set before finish so that the calling screen receives RESULT_OK.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
            else {
                UpdateChargingRuleActivity.refreshTotals(activity);
                Toast.makeText(UpdateChargingRuleActivity.getContext(activity), activity.getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
            }
        }
        catch (JSONException e) {
            UpdateChargingRuleActivity.refreshSummary(activity);
            Toast.makeText(UpdateChargingRuleActivity.getContext(activity), activity.getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}

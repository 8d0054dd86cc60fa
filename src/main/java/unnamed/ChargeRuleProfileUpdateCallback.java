/*
 * Callback for the profile update that is sent after a charge rule has been saved. Both outcomes
 * are only logged, so neither changes the UI or the saved rule.
 */
package unnamed;

import com.gardatix.dho.doc.billing.activity.UpdateChargingRuleActivity;

final class ChargeRuleProfileUpdateCallback implements ResultCallback {
     final ChargeRuleSaveCallback parent;
    
     ChargeRuleProfileUpdateCallback(final ChargeRuleSaveCallback p) {
        this.parent = p;
    }
    
     @Override
    public final void onFailure(final int code, final String detail, final boolean showMsg) {
        // The error is not shown to the user; by the time it arrives, the save callback has
        // already called finish on the activity.
        DebugLog.logInfo(UpdateChargingRuleActivity.getTag(), "updateDoctorProfileWhenUpdateChargeRuleSuccess>>onWSError: " + detail);
    }
    
     @Override
    public final void onSuccess(final String result) {
        DebugLog.logInfo(UpdateChargingRuleActivity.getTag(), "updateDoctorProfileWhenUpdateChargeRuleSuccess>>onSuccess");
    }
}

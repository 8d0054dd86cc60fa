package unnamed;

import com.gardatix.dho.doc.billing.activity.UpdateChargingRuleActivity;

/**
 * On back, the video call rule is replaced with the activity's footer row.
 */
public final class ChargeRuleClearCallback implements ActivityAction {
    final UpdateChargingRuleActivity activity;

    public ChargeRuleClearCallback(final UpdateChargingRuleActivity a) {
        this.activity = a;
    }

    @Override
    public final void onActionClick() {
        UpdateChargingRuleActivity.setVideoCall(activity, UpdateChargingRuleActivity.getFooterRow(activity));
    }
}

/*
 * Action that replaces the activity's video-call value with the activity's current footer row when
 * clicked.
 */
package unnamed;

import com.gardatix.dho.doc.billing.activity.UpdateChargingRuleActivity;

/**
 * The right icon opens the currency popup below it.
 */
public final class ChargeRuleClearCallback implements ActivityAction {
    final UpdateChargingRuleActivity activity;

    public ChargeRuleClearCallback(final UpdateChargingRuleActivity a) {
        this.activity = a;
    }

    @Override
    public final void onActionClick() {
        // The footer row is read at click time rather than captured in the constructor, so later
        // changes to it are picked up.
        UpdateChargingRuleActivity.setVideoCall(activity, UpdateChargingRuleActivity.getFooterRow(activity));
    }
}

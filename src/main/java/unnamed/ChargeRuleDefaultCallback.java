package unnamed;

import com.gardatix.dho.doc.billing.activity.UpdateChargingRuleActivity;

/**
 * On back, the title is reset to the activity's header row.
 */
public final class ChargeRuleDefaultCallback implements ActivityAction {
    final UpdateChargingRuleActivity activity;

    public ChargeRuleDefaultCallback(final UpdateChargingRuleActivity a) {
        this.activity = a;
    }

    @Override
    public final void onActionClick() {
        UpdateChargingRuleActivity.showTitle(activity, UpdateChargingRuleActivity.getHeaderRow(activity));
    }
}

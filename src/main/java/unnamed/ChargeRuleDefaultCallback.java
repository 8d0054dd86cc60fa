package unnamed;

import com.gardatix.dho.doc.billing.activity.UpdateChargingRuleActivity;

/**
 * On back, the title is reset to the activity's header row.
 */
public final class ChargeRuleDefaultCallback implements BackPressListener {
    final UpdateChargingRuleActivity activity;

    public ChargeRuleDefaultCallback(final UpdateChargingRuleActivity a) {
        this.activity = a;
    }

    @Override
    public final void onBackPress() {
        UpdateChargingRuleActivity.showTitle(activity, UpdateChargingRuleActivity.getHeaderRow(activity));
    }
}

/*
 * Action that passes the activity's current header row to the activity's showTitle helper when
 * clicked.
 */
package unnamed;

import com.gardatix.dho.doc.billing.activity.UpdateChargingRuleActivity;

/**
 * The about icon opens the fee-standard popup below it.
 */
public final class ChargeRuleDefaultCallback implements ActivityAction {
    final UpdateChargingRuleActivity activity;

    public ChargeRuleDefaultCallback(final UpdateChargingRuleActivity a) {
        this.activity = a;
    }

    @Override
    public final void onActionClick() {
        // The header row is fetched on every click, so the title always follows whatever header
        // the activity holds at that moment.
        UpdateChargingRuleActivity.showTitle(activity, UpdateChargingRuleActivity.getHeaderRow(activity));
    }
}

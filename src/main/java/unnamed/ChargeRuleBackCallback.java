/*
 * Forwards an action click to the activity's own back handling, so this action behaves the same as
 * pressing the system Back button.
 */
package unnamed;

import com.gardatix.dho.doc.billing.activity.UpdateChargingRuleActivity;

public final class ChargeRuleBackCallback implements ActivityAction {
    final UpdateChargingRuleActivity activity;

    public ChargeRuleBackCallback(final UpdateChargingRuleActivity a) {
        this.activity = a;
    }

    @Override
    public final void onActionClick() {
        activity.onBackPressed();
    }
}

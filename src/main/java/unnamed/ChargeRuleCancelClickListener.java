package unnamed;

import android.view.View;

import com.gardatix.dho.doc.billing.activity.UpdateChargingRuleActivity;

/**
 * Cancel button: flags the popup as already shown, then closes the loading dialog.
 */
public final class ChargeRuleCancelClickListener extends ViewClickListener {
    final UpdateChargingRuleActivity activity;

    public ChargeRuleCancelClickListener(final UpdateChargingRuleActivity a) {
        this.activity = a;
    }

    @Override
    public final void onClick(final View view) {
        UpdateChargingRuleActivity.markPopupShown(activity);
        UpdateChargingRuleActivity.getLoadingDialog(activity).dismiss();
    }
}

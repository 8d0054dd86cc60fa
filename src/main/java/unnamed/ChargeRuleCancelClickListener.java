/*
 * Debounced click handler that records on the activity that the popup has been shown, then
 * dismisses the activity's loading dialog.
 */
package unnamed;

import android.view.View;

import com.gardatix.dho.doc.billing.activity.UpdateChargingRuleActivity;

import butterknife.internal.DebouncingOnClickListener;

public final class ChargeRuleCancelClickListener extends DebouncingOnClickListener {
    final UpdateChargingRuleActivity activity;

    public ChargeRuleCancelClickListener(final UpdateChargingRuleActivity a) {
        this.activity = a;
    }

    @Override
    public final void doClick(final View view) {
        // The flag is set before the dialog is dismissed, so it is already recorded by the time
        // the dialog goes away.
        UpdateChargingRuleActivity.markPopupShown(activity);
        UpdateChargingRuleActivity.getLoadingDialog(activity).dismiss();
    }
}

/*
 * Debounced click handler that closes the activity's first popup, if one exists.
 */
package unnamed;

import android.view.View;

import com.gardatix.dho.doc.billing.activity.UpdateChargingRuleActivity;

import butterknife.internal.DebouncingOnClickListener;

public final class ChargeRuleDialogClickListener extends DebouncingOnClickListener {
    final UpdateChargingRuleActivity activity;

    public ChargeRuleDialogClickListener(final UpdateChargingRuleActivity a) {
        this.activity = a;
    }

    @Override
    public final void doClick(final View view) {
        // The null check makes a click do nothing when no first popup has been created, instead of
        // throwing a NullPointerException.
        if (UpdateChargingRuleActivity.getPopupOne(activity) != null) {
            UpdateChargingRuleActivity.getPopupOne(activity).dismiss();
        }
    }
}

/*
 * Dismiss listener that closes the activity's second popup when the popup it is attached to is
 * dismissed. There is no null check, so the second popup must exist when this runs.
 */
package unnamed;

import android.widget.PopupWindow;

import com.gardatix.dho.doc.billing.activity.UpdateChargingRuleActivity;

public final class ChargeRulePopupDismissListener implements PopupWindow.OnDismissListener {
    final UpdateChargingRuleActivity activity;

    public ChargeRulePopupDismissListener(final UpdateChargingRuleActivity a) {
        this.activity = a;
    }

    @Override
    public final void onDismiss() {
        UpdateChargingRuleActivity.getPopupTwo(activity).dismiss();
    }
}

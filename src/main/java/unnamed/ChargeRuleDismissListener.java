/*
 * Dismiss listener that also dismisses the activity's first popup whenever the popup it is
 * attached to closes.
 */
package unnamed;

import android.widget.PopupWindow;

import com.gardatix.dho.doc.billing.activity.UpdateChargingRuleActivity;

public final class ChargeRuleDismissListener implements PopupWindow.OnDismissListener {
    final UpdateChargingRuleActivity activity;

    public ChargeRuleDismissListener(final UpdateChargingRuleActivity a) {
        this.activity = a;
    }

    @Override
    public final void onDismiss() {
        // There is no null check here, so the first popup must exist whenever this listener fires.
        UpdateChargingRuleActivity.getPopupOne(activity).dismiss();
    }
}

/*
 * Touch listener that closes the activity's first popup when a touch lands outside it.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.gardatix.dho.doc.billing.activity.UpdateChargingRuleActivity;

public final class ChargeRulePopupTouchListener implements View.OnTouchListener {
    final UpdateChargingRuleActivity activity;

    public ChargeRulePopupTouchListener(final UpdateChargingRuleActivity a) {
        this.activity = a;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        // 4 is MotionEvent.ACTION_OUTSIDE: a touch outside the popup closes it
        if (event.getAction() == 4) {
            UpdateChargingRuleActivity.getPopupOne(activity).dismiss();
            // Returning true marks the outside touch as handled. Any other action returns false,
            // so the view processes it as usual.
            return true;
        }
        return false;
    }
}

/*
 * Touch listener for the fee-standard popup that closes it only on an ACTION_OUTSIDE event.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.gardatix.dho.doc.billing.activity.UpdateChargingRuleActivity;

/**
 * Closes the fee-standard popup when a touch lands outside it.
 */
public final class PopupTwoTouchListener implements View.OnTouchListener {
    final UpdateChargingRuleActivity activity;

    public PopupTwoTouchListener(UpdateChargingRuleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the outside touch; returning false leaves every other touch to
        // the popup's normal handling.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            UpdateChargingRuleActivity.getPopupTwo(this.activity).dismiss();
            return true;
        }
        return false;
    }
}

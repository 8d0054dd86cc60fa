/*
 * Debounced click handler that looks up the charging-rule activity's popup on each click and
 * closes it.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.billing.activity.UpdateChargingRuleActivity;

/**
 * A click in the fee-standard popup closes it.
 */
public final class PopupTwoItemClickListener extends DebouncingOnClickListener {
    final UpdateChargingRuleActivity activity;

    public PopupTwoItemClickListener(UpdateChargingRuleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        // The popup is checked for null first, so a click that comes when no popup exists does
        // nothing.
        if (UpdateChargingRuleActivity.getPopupTwo(this.activity) != null) {
            UpdateChargingRuleActivity.getPopupTwo(this.activity).dismiss();
        }
    }
}

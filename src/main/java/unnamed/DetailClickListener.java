package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.billing.activity.UpdateChargingRuleActivity;

/**
 * The currency label opens the currency popup below it.
 */
public final class DetailClickListener extends DebouncingOnClickListener {
    final UpdateChargingRuleActivity activity;

    public DetailClickListener(UpdateChargingRuleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        // The popup exists only once the stored rates were read in onResume.
        if (UpdateChargingRuleActivity.getPopupOne(this.activity) != null) {
            UpdateChargingRuleActivity.showPopupOne(this.activity, view);
        }
    }
}

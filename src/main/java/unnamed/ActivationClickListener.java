/*
 * Debounced click handler that sends the same activation confirmation request as
 * ActivationButtonClickListener. The reply goes to ActivationStatusCallback, which reads this
 * listener's flag and activity.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.activity.ApplicationFormActivity;

public final class ActivationClickListener extends DebouncingOnClickListener {
    final ApplicationFormActivity activity;
    /**
     * True sends a confirmed reply to the main screen; false restarts the form at terms of
     * service.
     */
    final boolean enabled;

    public ActivationClickListener(ApplicationFormActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public final void doClick(final View v) {
        ApiService.setActivationConfirm(activity, new ActivationStatusCallback(this));
    }
}

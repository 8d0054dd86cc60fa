/*
 * Debounced click handler that sends an activation confirmation request for the form screen. It
 * passes itself to ActivationStatusCallbackB, which later reads the enabled flag and the activity
 * back from it.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.activity.ApplicationFormActivity;

public final class ActivationButtonClickListener extends DebouncingOnClickListener {
    final ApplicationFormActivity activity;
    /**
     * Picks the success path: true goes to the main screen, false resets the stage and opens terms
     * of service.
     */
    final boolean enabled;

    public ActivationButtonClickListener(ApplicationFormActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public final void doClick(final View v) {
        ApiService.setActivationConfirm(activity, new ActivationStatusCallbackB(this));
    }
}

/*
 * Debounced click handler for the step dialog. It reads the form's current stage without using the
 * value, then dismisses the step dialog.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.activity.ApplicationFormActivity;

public final class ApplySubmitClickListener extends DebouncingOnClickListener {
    final ApplicationFormActivity activity;

    public ApplySubmitClickListener(ApplicationFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void doClick(final View v) {
        // The return value is discarded; only the dismissal below changes state.
        ApplicationFormActivity.getStage(activity);

        ApplicationFormActivity.getStepDialog(activity).dismiss();
    }
}

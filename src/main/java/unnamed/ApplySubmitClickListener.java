package unnamed;

import android.view.View;

import com.gardatix.dho.doc.activity.ApplicationFormActivity;

/**
 * Closes the step dialog on click.
 */
public final class ApplySubmitClickListener extends ClickListener {
    final ApplicationFormActivity activity;

    public ApplySubmitClickListener(ApplicationFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        ApplicationFormActivity.getStage(activity);

        ApplicationFormActivity.getStepDialog(activity).dismiss();
    }
}

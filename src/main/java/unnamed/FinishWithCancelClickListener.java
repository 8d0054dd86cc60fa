/*
 * Discard button handler for the confirm dialog built by ConfirmBackPressListener: it closes the
 * dialog and finishes the settings activity with RESULT_CANCELED, without saving.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.app.Activity;
import android.view.View;

final class FinishWithCancelClickListener extends DebouncingOnClickListener {

    final ConfirmBackPressListener owner;
    final ActionDialog dialog;

    FinishWithCancelClickListener(ConfirmBackPressListener owner, ActionDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }


    @Override
    public final void doClick(View view) {
        // The dialog is dismissed first so it does not outlive the window of the finishing
        // activity.
        dialog.dismiss();
        owner.activity.setResult(Activity.RESULT_CANCELED);
        owner.activity.finish();
    }
}

/*
 * Handles the re-login dialog's retry button: each debounced click closes the shared error dialog
 * through AppUtility and then runs the stored action again.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Re-login dialog's retry button: closes the dialog and runs the action again.
 */
public final class RetryListener extends DebouncingOnClickListener {
    final Context context;
    final Action retryAction;

    public RetryListener(Context context, Action retryAction) {
        this.context = context;
        this.retryAction = retryAction;
    }

    @Override
    public final void doClick(View view) {
        AppUtility.dismissErrorDialog();
        // A null action still closes the dialog; only the rerun is skipped.
        if (retryAction != null) {
            retryAction.execute();
        }
    }
}

package unnamed;

import android.content.Context;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Closes the connection error dialog and runs the step that was waiting for the network again.
 */
public final class RetryClickListener extends DebouncingOnClickListener {
    final Action retryAction;
    final Context context;

    public RetryClickListener(Action retryAction, Context context) {
        this.retryAction = retryAction;
        this.context = context;
    }

    @Override
    public final void doClick(View view) {
        AppUtility.dismissErrorDialog();
        if (retryAction != null) {
            retryAction.execute();
        }
    }
}

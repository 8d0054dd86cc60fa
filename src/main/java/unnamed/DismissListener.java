/*
 * Debounced click handler for the connection error dialog's button: each click calls
 * AppUtility.dismissErrorDialog, which closes the dialog without using the clicked view.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Closes the connection error dialog.
 */
public final class DismissListener extends DebouncingOnClickListener {
    final Context context;

    public DismissListener(Context context) {
        this.context = context;
    }

    @Override
    public final void doClick(View view) {
        AppUtility.dismissErrorDialog();
    }
}

package unnamed;

import android.content.Context;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Re-login dialog's other button: closes the dialog and logs out, which opens the login screen.
 */
public final class ReloginListener extends DebouncingOnClickListener {
    final Context context;

    public ReloginListener(Context context) {
        this.context = context;
    }

    @Override
    public final void doClick(View view) {
        AppUtility.dismissErrorDialog();
        AppUtility.logoutQuietly(context);
    }
}

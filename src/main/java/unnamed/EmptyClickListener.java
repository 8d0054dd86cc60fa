/*
 * Debounced click listener for the login screen whose doClick is empty, so clicks on the view it
 * is attached to trigger no action.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.activity.LoginActivity2;

public final class EmptyClickListener extends DebouncingOnClickListener {
    final LoginActivity2 activity;

    public EmptyClickListener(LoginActivity2 loginActivity2) {
        super();
        activity = loginActivity2;
    }

    @Override
    public final void doClick(View view) {
    }
}

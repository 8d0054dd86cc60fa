/*
 * Action that, when executed, starts the login flow on the login activity.
 */
package unnamed;

import com.gardatix.dho.doc.activity.LoginActivity2;

public final class DismissCallback implements Action {
    final LoginActivity2 activity;

    public DismissCallback(LoginActivity2 loginActivity2) {
        activity = loginActivity2;
    }

    @Override
    public final void execute() {
        LoginActivity2.startLogin(activity);
    }
}

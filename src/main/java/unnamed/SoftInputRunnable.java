/*
 * Runnable that, when run, sets the login activity window's soft input mode to the flag value 32.
 */
package unnamed;

import com.gardatix.dho.doc.activity.LoginActivity2;

public final class SoftInputRunnable implements Runnable {
    final LoginActivity2 activity;

    public SoftInputRunnable(LoginActivity2 loginActivity2) {
        activity = loginActivity2;
    }

    @Override
    public final void run() {
        activity.getWindow().setSoftInputMode(32);
    }
}

/*
 * Takes the computed credential hash and sends the registration request with the account as given
 * and that hash, passing the reply to RegisterResultCallback. The pair variant does nothing.
 */
package unnamed;

import com.gardatix.dho.doc.activity.LoginActivity2;

public final class RegisterCallback implements HashCallback {
    final String account;
    final LoginActivity2 activity;

    RegisterCallback(LoginActivity2 loginActivity2, String s) {
        activity = loginActivity2;
        account = s;
    }

    @Override
    public final void onHashComputed(String s) {
        ApiService.register(activity, account, s, new RegisterResultCallback(this));
    }

    @Override
    public final void onHashPairComputed(String s, String s1) {
    }
}

/*
 * Handles a reply on the login screen whose JSON carries a success boolean. When success is true,
 * the activity's action type picks the next step. Type 100101 calls the login API with the stored
 * email and password. Type 100201 logs an analytics event, shows a loading dialog and hashes the
 * credentials to start registration through RegisterCallback. A false success or a failure shows
 * the login_failed toast, and every path that returns normally clears the stored email and
 * password.
 */
package unnamed;

import android.widget.Toast;

import com.gardatix.dho.doc.R;
import com.google.gson.JsonParser;
import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.activity.LoginActivity2;

public final class LoginResultCallback implements ResultCallback {
    final LoginActivity2 activity;

    public LoginResultCallback(LoginActivity2 loginActivity2) {
        activity = loginActivity2;
    }

    @Override
    public final void onFailure(int i, String s, boolean flag) {
        Toast.makeText(activity, activity.getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
        LoginActivity2.setEmail(activity, "");
        LoginActivity2.setPassword(activity, "");
    }

    @Override
    public final void onSuccess(String s) {
        // A reply that is not an object, or that lacks a success field, throws here and skips the
        // clearing below.
        if((new JsonParser()).parse(s).getAsJsonObject().get("success").getAsBoolean()) {
            if(LoginActivity2.getActionType(activity) == 100101) {
                LoginActivity2.callLoginApi(activity, LoginActivity2.getEmail(activity), LoginActivity2.getPassword(activity));
            } else
            if(LoginActivity2.getActionType(activity) == 100201) {
                LoginActivity2 loginactivity2 = activity;
                String s1 = LoginActivity2.getEmail(activity);
                String s2 = LoginActivity2.getPassword(activity);
                HealthyApplication.getInstance();
                HealthyApplication.logSelectContent("id_signin_signup", "Call Registration API");
                // The hash is computed from the upper-cased email and the raw password.
                // RegisterCallback keeps the email as typed for the register request.
                activity.showLoadingDialog("");
                (new CryptoKeys()).deriveHash(s1.toUpperCase(), s2, new RegisterCallback(loginactivity2, s1));
            }
        } else {
            Toast.makeText(activity, activity.getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
        }
        // Cleared only after the values were read above, since both the login call and the hash
        // step take them from the activity.
        LoginActivity2.setEmail(activity, "");
        LoginActivity2.setPassword(activity, "");
    }
}

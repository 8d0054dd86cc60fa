/*
 * Handles the registration reply, where both outcomes call showLoadingDialog(null) and uncheck the
 * terms box. Failure shows an error toast for the code and message only when the flag is true.
 * Success resets the key.doctor.stage preference to 0, shows the login layout and clears the
 * registration form.
 */
package unnamed;

import android.view.View;
import com.gardatix.dho.doc.activity.LoginActivity2;

final class RegisterResultCallback implements ResultCallback {
    /**
     * Gives access to the login activity through the RegisterCallback that started the request.
     */
    final RegisterCallback owner;

    RegisterResultCallback(RegisterCallback registercallback) {
        owner = registercallback;
    }

    @Override
    public final void onFailure(int i, String s, boolean flag) {
        owner.activity.showLoadingDialog(null);
        LoginActivity2.uncheckTerms(owner.activity);
        if(flag) {
            ToastUtils.showErrorToast(owner.activity, i, s);
        }
    }

    @Override
    public final void onSuccess(String s) {
        owner.activity.showLoadingDialog(null);
        DebugLog.logDebug(LoginActivity2.getLogTag(), (new StringBuilder()).append("json: ").append(s).toString());
        PrefHelper.putIntPref(owner.activity.context, "key.doctor.stage", 0);
        LoginActivity2.getLoginLayout(owner.activity).setVisibility(View.VISIBLE);
        owner.activity.clearRegistrationForm();
        LoginActivity2.uncheckTerms(owner.activity);
    }
}

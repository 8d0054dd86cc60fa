/*
 * Handles the server reply to an email change, calling showLoadingDialog with null first in both
 * cases. Failure logs the code and shows an error toast only when the flag is set. Success updates
 * the profile, password preference and tokens once, then closes the screen.
 */
package unnamed;

import android.widget.Toast;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.ChangeEmailActivity2;

final class ChangeEmailResultCallback implements ResultCallback {
    
    final ChangeEmailVerifyCallback parent;
    final String email;
    
    ChangeEmailResultCallback(ChangeEmailVerifyCallback parent, String email) {
        this.parent = parent;
        this.email = email;
    }
    
    @Override
    public final void onFailure(int some_int, String error_msg, boolean some_boolean) {
        parent.activity.showLoadingDialog((String) null);
        DebugLog.logInfo("TAG", "error_code" + String.valueOf(some_int));
        if (some_boolean) {
            ToastUtils.showErrorToast(parent.activity, some_int, error_msg);
        }
    }
    
    @Override
    public final void onSuccess(String result) {
        parent.activity.showLoadingDialog((String) null);
        // The submitting flag lets only the first success through; any repeated success callback
        // does nothing more.
        if (!ChangeEmailActivity2.isSubmitting(parent.activity)) {
            ChangeEmailActivity2.markSubmitting(parent.activity);
            DebugLog.logDebug("TAG", "success: " + String.valueOf(result));
            Toast.makeText(parent.activity, parent.activity.getResources().getString(R.string.message_verification_email_sent), Toast.LENGTH_SHORT).show();
            // This needs a profile in ProfileManager. The new address comes from the parent
            // callback.
            ProfileManager.getInstance().profile.email = parent.email;
            HealthyApplication.getInstance().isRestarting = false;
            PrefHelper.putStringPref(parent.activity, "freepp_password", "");
            TokenStore.saveExtraToken(ChangeEmailActivity2.getActivityContext(parent.activity), parent.email);
            // This field holds what the creator passed. ChangeEmailVerifyCallback passes the hash
            // pair's value, while the line above uses the address.
            TokenStore.saveAltToken(ChangeEmailActivity2.getActivityContext(parent.activity), email);
            parent.activity.finish();
        }
    }
}

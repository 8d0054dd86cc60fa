/*
 * Handles the outcome of the password-change request, reaching the activity and loading dialog
 * through its ChangePasswordSubmitListener parent. A failure dismisses the dialog and picks a
 * message by error code; a success shows a toast and starts logout.
 */
package unnamed;

import android.widget.Toast;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.ChangePasswordActivity;

/**
 * Changes user password flow
 */
final class ChangePasswordResultListener implements ResultCallback {
    final ChangePasswordSubmitListener parent;

    ChangePasswordResultListener(ChangePasswordSubmitListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onFailure(int errorCode, String str, boolean z) {
        this.parent.callback.dismiss();
        // 957 and 903 each map to a fixed string resource; any other code shows a toast only when
        // z is true.
        if (957 == errorCode) {
            Toast.makeText(this.parent.activity, R.string.err_password_change_957, Toast.LENGTH_SHORT).show();
        } else if (903 == errorCode) {
            Toast.makeText(this.parent.activity, R.string.err_wrong_current_password, Toast.LENGTH_SHORT).show();
        } else if (z) {
            ToastUtils.showErrorToast(this.parent.activity, errorCode, str);
        }
    }

    @Override
    public final void onSuccess(String str) {
        // Runs only while isSubmitting is false, and markSubmitting is called before the toast and
        // the logout.
        if (!ChangePasswordActivity.isSubmitting(this.parent.activity)) {
            ChangePasswordActivity.markSubmitting(this.parent.activity);
            Toast.makeText(this.parent.activity, R.string.profile_update_success, Toast.LENGTH_SHORT).show();
            AppUtility.logoutWithDialog(this.parent.activity, this.parent.callback);
        }
    }
}

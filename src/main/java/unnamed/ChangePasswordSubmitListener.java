/*
 * Receives a pair of strings through onHashPairComputed and sends them to
 * ApiService.changePassword, with a ChangePasswordResultListener built on this object so the
 * result can reach the activity and dialog.
 */
package unnamed;

import com.gardatix.dho.doc.activity.ChangePasswordActivity;

/**
 * Changes user password flow
 */
public final class ChangePasswordSubmitListener implements HashCallback {
    final ChangePasswordActivity activity;
    /**
     * Dismissed by ChangePasswordResultListener on failure and handed to the logout flow on
     * success.
     */
    final LoadingDialog3 callback;

    public ChangePasswordSubmitListener(ChangePasswordActivity activity, LoadingDialog3 callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onHashComputed(String str) {
    }

    @Override
    public final void onHashPairComputed(String str, String str2) {
        ApiService.changePassword(this.activity, str, str2, new ChangePasswordResultListener(this));
    }
}

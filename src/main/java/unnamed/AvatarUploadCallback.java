/*
 * Receives the result of an avatar upload started by ProfileManager.uploadAvatar, closes its
 * waiting dialog and reports the outcome to the manager's handler as a Message. The isSecondary
 * flag picks the message codes: 1005 on failure and 1006 on success for the primary avatar, 1007
 * and 1008 for the secondary one.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Message;

final class AvatarUploadCallback implements ResultCallback {
    final LoadingDialog3 dialog;
    final ProfileManager manager;
    final Bitmap bitmap;
    final boolean isSecondary;

    AvatarUploadCallback(ProfileManager profileManager, LoadingDialog3 dialog,
                         Bitmap bitmap, boolean secondary) {
        this.manager = profileManager;
        this.dialog = dialog;
        this.bitmap = bitmap;
        this.isSecondary = secondary;
    }

    @Override
    public final void onFailure(int errorCode, String message, boolean hasMessage) {
        DebugLog.logDebug(ProfileManager.TAG, "uploadAvatar FAILED");
        DebugLog.logDebug(ProfileManager.TAG, "dismissWaitingDialog");
        // The dialog may be null or already closed, and any dismiss error is swallowed, so the
        // message below is always sent.
        if (this.dialog != null && this.dialog.isShowing()) {
            try {
                this.dialog.dismiss();
            } catch (Exception e) {
            }
        }
        // The bitmap is kept for the connection error codes so the upload can be retried
        if ((errorCode == 17042018 || errorCode == 18042018 || errorCode == 19042018 || errorCode == 20042018) ? false : true) {
            // With any other code the bitmap is recycled, so it can no longer be drawn or uploaded
            // again.
            this.bitmap.recycle();
        }
        Message msg = new Message();
        msg.what = this.isSecondary ? 1007 : 1005;
        // On failure arg1 carries the error code and obj stays unset.
        msg.arg1 = errorCode;
        this.manager.handler.sendMessage(msg);
    }

    @Override
    public final void onSuccess(String response) {
        DebugLog.logDebug(ProfileManager.TAG, "dismissWaitingDialog");
        if (this.dialog != null && this.dialog.isShowing()) {
            try {
                this.dialog.dismiss();
            } catch (Exception e) {
            }
        }
        Message message = new Message();
        message.what = this.isSecondary ? 1008 : 1006;
        // On success obj carries the same Bitmap that was uploaded.
        message.obj = this.bitmap;
        this.manager.handler.sendMessage(message);
    }
}

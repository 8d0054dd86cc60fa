/*
 * Reports the result of the profile update sent by ProfileUploadRunnable to the ProfileManager
 * handler, reached through the runnable's task: 1002 with the raw response on success, and 1001
 * with the error code on failure.
 */
package unnamed;

import android.os.Message;

final class ProfileUploadCallback implements ResultCallback {

    final ProfileUploadRunnable uploader;

    ProfileUploadCallback(ProfileUploadRunnable uploader) {
        this.uploader = uploader;
    }

    @Override
    public final void onFailure(int errorCode, String message, boolean hasMessage) {
        DebugLog.logDebug(ProfileManager.TAG, "updateProfileDoctorServer>> err: " + errorCode + " msg " + message);
        Message msg = new Message();
        msg.what = 1001;
        // A null message becomes an empty string, so obj is never null for 1001.
        if (message == null) {
            message = "";
        }
        msg.obj = message;
        msg.arg1 = errorCode;
        this.uploader.task.manager.handler.sendMessage(msg);
    }

    @Override
    public final void onSuccess(String response) {
        DebugLog.logDebug(ProfileManager.TAG, "updateProfileDoctorServer>>onSuccess json: " + response);
        Message message = new Message();
        message.what = 1002;
        message.obj = response;
        this.uploader.task.manager.handler.sendMessage(message);
    }
}

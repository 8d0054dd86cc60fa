/*
 * Reports the result of ApiService.requestUpdateServiceSettings, sent by
 * ProfileManager.postServiceSettings, to the manager's handler: 1004 with the raw response on
 * success, and 1003 with the error code and message on failure.
 */
package unnamed;

import android.os.Message;

final class ServiceSettingsCallback implements ResultCallback {
    final ProfileManager manager;

    ServiceSettingsCallback(ProfileManager profileManager) {
        this.manager = profileManager;
    }

    @Override
    public final void onFailure(int errorCode, String message, boolean hasMessage) {
        DebugLog.logDebug(ProfileManager.TAG, "requestUpdateServiceSettings>>onWSError err:" + errorCode + " message " + message);
        Message msg = new Message();
        msg.what = 1003;
        // Unlike in ProfileUploadCallback, a null message is passed on as a null obj.
        msg.obj = message;
        msg.arg1 = errorCode;
        this.manager.handler.sendMessage(msg);
    }

    @Override
    public final void onSuccess(String response) {
        DebugLog.logDebug(ProfileManager.TAG, "requestUpdateServiceSettings>>onSuccess>> json:" + response);
        Message message = new Message();
        message.what = 1004;
        message.obj = response;
        this.manager.handler.sendMessage(message);
    }
}

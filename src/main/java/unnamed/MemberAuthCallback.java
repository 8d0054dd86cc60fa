/*
 * Reports the result of ApiService.requestMemberAuthorize, started by
 * ProfileManager.authorizeMember, as empty messages on the manager's handler: 1009 on success and
 * 1010 on failure, with the error code and message dropped. Nothing is sent while the handler is
 * null.
 */
package unnamed;

final class MemberAuthCallback implements ResultCallback {

    final ProfileManager manager;

    MemberAuthCallback(ProfileManager profileManager) {
        this.manager = profileManager;
    }

    @Override
    public final void onFailure(int errorCode, String message, boolean hasMessage) {
        DebugLog.logDebug(ProfileManager.TAG, "requestMemberAuthorize failed");
        if (this.manager.handler != null) {
            this.manager.handler.sendEmptyMessage(1010);
        }
    }

    @Override
    public final void onSuccess(String response) {
        if (this.manager.handler != null) {
            this.manager.handler.sendEmptyMessage(1009);
        }
        DebugLog.logDebug(ProfileManager.TAG, "requestMemberAuthorize successful");
    }
}

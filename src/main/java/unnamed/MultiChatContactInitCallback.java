/*
 * Reply handler for setting up chat contacts by phone. On success it marks the local user with
 * that phone number as a chat contact for the current user. On failure it only logs, so the row is
 * unchanged.
 */
package unnamed;

import android.content.Context;

import com.gardatix.dho.doc.HealthyApplication;

public final class MultiChatContactInitCallback implements ResultCallback {
    final HealthyApplication application;
    final Context context;
    final String phone;

    public MultiChatContactInitCallback(HealthyApplication application, Context context, String phone) {
        this.application = application;
        this.context = context;
        this.phone = phone;
    }

    @Override
    public final void onSuccess(final String json) {
        DebugLog.logDebug(HealthyApplication.getLogTag(), "initMultipleChatContactIfNeed success");

        // The reply body is ignored; only the captured phone number and the current user's id
        // select the row.
        UserDao.markAsChat(context, application.getMyFreePpId(), phone);
    }

    @Override
    public final void onFailure(final int wsErrCode, final String wsErrMsg, final boolean increaseListener) {
        DebugLog.logDebug(HealthyApplication.getLogTag(), "initMultipleChatContactIfNeed error");
    }
}

/*
 * Reply handler for setting up one chat contact. On success it logs and hands the captured profile
 * to the application to insert as a member. On failure it only logs, so nothing is inserted.
 */
package unnamed;

import android.content.Context;

import com.gardatix.dho.doc.HealthyApplication;

public final class ChatContactInitCallback implements ResultCallback {
    final HealthyApplication application;
    final Context context;
    final MemberProfile contact;

    public ChatContactInitCallback(HealthyApplication application, Context context, MemberProfile contact) {
        this.application = application;
        this.context = context;
        this.contact = contact;
    }

    @Override
    public final void onSuccess(final String json) {
        DebugLog.logDebug(HealthyApplication.getLogTag(), "initChatContactIfNeed success");

        // The profile inserted is the one given at construction; the reply body is ignored.
        HealthyApplication.insertMemberFor(application, context,contact);
    }

    @Override
    public final void onFailure(final int wsErrCode, final String wsErrMsg, final boolean increaseListener) {
        DebugLog.logDebug(HealthyApplication.getLogTag(), "initChatContactIfNeed error");
    }
}

/*
 * Handles the caller profile lookup for a video call. An inactive member gets a toast and the
 * screen closes; an active one gets name, notification, avatar and chat contact set up.
 */
package unnamed;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.CallVideoActivity2;

public final class CallVideoLoginCallback implements ResultCallback {
    final CallVideoActivity2 activity;
    
    public CallVideoLoginCallback(CallVideoActivity2 activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onFailure(int some_int, String error_msg, boolean some_boolean) {
        // Failure sends the user to the screen AppUtility picks. The error code and message are
        // ignored.
        AppUtility.restartToAppropriateScreen(activity);
    }
    
    @Override
    public final void onSuccess(String result) {
        MemberProfile member = ParserUtility.parseProfileMember(result);
        // This is checked first, so an account that is not active never reaches the notification,
        // avatar or chat setup below.
        if (!member.active) {
            ToastUtils.showToast(activity.getApplicationContext(), activity.getString(R.string.account_not_authorized));
            activity.finish();
            return;
        }
        activity.callerName = member.firstName;
        CallVideoActivity2.getNameText(activity).setText(activity.callerName);
        activity.showCallNotification();
        activity.loadAvatar(member, CallVideoActivity2.getAvatarView(activity));
        HealthyApplication.getInstance().initChatContactIfNeeded(activity, member);
    }
}

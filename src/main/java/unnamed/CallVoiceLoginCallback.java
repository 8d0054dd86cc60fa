/*
 * Handles the caller profile lookup for a voice call. An inactive member gets a toast and the
 * screen closes; an active one gets name, notification, avatar and chat contact set up.
 */
package unnamed;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.CallVoiceActivity2;

public final class CallVoiceLoginCallback implements ResultCallback {
    final CallVoiceActivity2 activity;
    
    public CallVoiceLoginCallback(CallVoiceActivity2 activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onFailure(int some_int, String error_msg, boolean some_boolean) {
        // Failure sends the user to the screen AppUtility picks. The error details are ignored.
        AppUtility.restartToAppropriateScreen(activity);
    }
    
    @Override
    public final void onSuccess(String result) {
        MemberProfile member = ParserUtility.parseProfileMember(result);
        // This is checked first, so an account that is not active skips all of the call setup
        // below.
        if (!member.active) {
            ToastUtils.showToast(activity.getApplicationContext(), activity.getString(R.string.account_not_authorized));
            activity.finish();
            return;
        }
        activity.callerName = member.firstName;
        // The name view can be null at this point, so the text is set only when the view exists.
        if (CallVoiceActivity2.getNameText(activity) != null) {
            CallVoiceActivity2.getNameText(activity).setText(activity.callerName);
        }
        activity.showCallNotification();
        activity.loadAvatar(member, CallVoiceActivity2.getAvatarView(activity));
        HealthyApplication.getInstance().initChatContactIfNeeded(activity, member);
    }
    
}

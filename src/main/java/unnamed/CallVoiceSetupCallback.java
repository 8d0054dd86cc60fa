/*
 * Stores the doctor profile from the server reply and, when a profile results, sets its first name
 * as the FreePP nickname. It then refreshes the call info.
 */
package unnamed;

import com.quarovex.freeppsdk.FreeppSDK;
import com.gardatix.dho.doc.activity.CallVoiceActivity2;

public final class CallVoiceSetupCallback implements ResultCallback {
    final CallVoiceActivity2 activity;
    
    public CallVoiceSetupCallback(CallVoiceActivity2 activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onFailure(int some_int, String error_msg, boolean some_boolean) {
        // Failure only restarts to the chosen screen; unlike the video variant, it does not call
        // finishCall.
        AppUtility.restartToAppropriateScreen(activity);
    }
    
    @Override
    public final void onSuccess(String result) {
        // The profile is stored before it is read back, so the null check sees the newly parsed
        // value.
        ProfileManager.getInstance().setProfile(activity, ParserUtility.parseProfileDoctor(result));
        ProfileManager manager = ProfileManager.getInstance();
        activity.getApplicationContext();
        if (manager.profile != null) {
            FreePPManager.getInstance(activity.getApplicationContext());
            ProfileManager currentManager = ProfileManager.getInstance();
            activity.getApplicationContext();
            FreePPManager.setNickName2((FreeppSDK) null, currentManager.profile.firstName);
        }
        // This runs in every success case, with or without a profile.
        CallVoiceActivity2.refreshCallInfo(activity);
    }
}

/*
 * Stores the doctor profile from the server reply and, when a profile results, sets its first name
 * as the FreePP nickname. It then requests caller info; failure restarts and ends the call.
 */
package unnamed;

import com.quarovex.freeppsdk.FreeppSDK;
import com.gardatix.dho.doc.activity.CallVideoActivity2;

public final class CallVideoSetupCallback implements ResultCallback {
    final CallVideoActivity2 activity;
    
    public CallVideoSetupCallback(CallVideoActivity2 activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onFailure(int some_int, String error_msg, boolean some_boolean) {
        AppUtility.restartToAppropriateScreen(activity);
        activity.finishCall();
    }
    
    @Override
    public final void onSuccess(String result) {
        // The profile is stored before it is read back below, so the null check sees the newly
        // parsed value.
        ProfileManager.getInstance().setProfile(activity, ParserUtility.parseProfileDoctor(result));
        ProfileManager manager = ProfileManager.getInstance();
        activity.getApplicationContext();
        if (manager.profile != null) {
            FreePPManager.getInstance(activity.getApplicationContext());
            ProfileManager currentManager = ProfileManager.getInstance();
            activity.getApplicationContext();
            FreePPManager.setNickName2((FreeppSDK) null, currentManager.profile.firstName);
        }
        // This runs in every success case, whether or not a profile was stored.
        CallVideoActivity2.requestCallerInfo(activity);
    }
}

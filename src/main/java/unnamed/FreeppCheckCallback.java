/*
 * Handles the doctor profile reply for the member profile screen. Success stores the parsed
 * profile in ProfileManager. If no profile results, the user is logged out; otherwise the optional
 * RefreshCallback runs and the SDK nickname is set to the profile's first name. Failure stops when
 * redirectToLoginIfNeeded returns true, calls showLoading(null) for the four listed codes, and
 * logs out for any other code.
 */
package unnamed;

import com.quarovex.freeppsdk.FreeppSDK;
import com.gardatix.dho.doc.activity.MemberProfileActivity2;

public final class FreeppCheckCallback implements ResultCallback {
    final RefreshCallback callback;
    final MemberProfileActivity2 activity;

    public FreeppCheckCallback(MemberProfileActivity2 memberprofileactivity2, RefreshCallback refreshcallback) {
        activity = memberprofileactivity2;
        callback = refreshcallback;
    }

    @Override
    public final void onFailure(int i, String s, boolean flag) {
        if(!AppUtility.redirectToLoginIfNeeded(activity)) {
            switch(i) {
            case 17042018:
            case 18042018:
            case 19042018:
            case 20042018:
                activity.showLoading(null);
                return;
            }
            ProfileManager.getInstance();
            ProfileManager.logout(activity);
            return;
        } else {
            return;
        }
    }

    @Override
    public final void onSuccess(String s) {
        ProfileManager.getInstance().setProfile(activity, ParserUtility.parseProfileDoctor(s));
        // The profile is read back from the manager after setProfile, so a null here ends the
        // session through logout.
        if(ProfileManager.getInstance().profile == null) {
            ProfileManager.getInstance();
            ProfileManager.logout(activity);
            return;
        } else {
            if(callback != null)
                callback.onRefresh();
            FreePPManager.getInstance(activity);
            FreePPManager.setNickName2((FreeppSDK)null, ProfileManager.getInstance().profile.firstName);
            return;
        }
    }
}

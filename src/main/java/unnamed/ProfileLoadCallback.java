/*
 * Handles the member profile reply. Success parses the profile into the activity. An active
 * profile becomes the application's currentMemberProfile and triggers the optional
 * RefreshCallback; a null or inactive one shows member_profile_load_failed and finishes the
 * activity. Failure always calls showLoading(null), returns quietly for the four listed codes, and
 * otherwise toasts the server message when the flag is true and the message is not empty.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.Toast;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.MemberProfileActivity2;

public final class ProfileLoadCallback implements ResultCallback {
    final MemberProfileActivity2 activity;
    final RefreshCallback callback;

    public ProfileLoadCallback(MemberProfileActivity2 memberprofileactivity2, RefreshCallback refreshcallback) {
        activity = memberprofileactivity2;
        callback = refreshcallback;
    }

    @Override
    public final void onFailure(int i, String s, boolean flag) {
        activity.showLoading(null);
        switch(i) {
        case 17042018:
        case 18042018:
        case 19042018:
        case 20042018:
            return;

        default:
            if(flag && !TextUtils.isEmpty(s))
                Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
            break;
        }
    }

    @Override
    public final void onSuccess(String s) {
        MemberProfileActivity2.setMemberProfile(activity, ParserUtility.parseProfileMember(s));
        // The null check comes first, so a reply the parser cannot use is handled like an inactive
        // member instead of throwing.
        if(MemberProfileActivity2.getMemberProfile(activity) != null && MemberProfileActivity2.getMemberProfile(activity).active) {
            HealthyApplication.getInstance().currentMemberProfile = MemberProfileActivity2.getMemberProfile(activity);
            if(callback != null)
                callback.onRefresh();
            return;
        } else {
            // Uses the application context, so the toast does not depend on the activity that is
            // finished on the next line.
            ToastUtils.showToast(activity.getApplicationContext(), activity.getString(R.string.member_profile_load_failed));
            activity.finish();
            return;
        }
    }
}

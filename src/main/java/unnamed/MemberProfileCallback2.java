/*
 * RefreshCallback that, when triggered, has the member profile activity refresh its profile.
 */
package unnamed;

import com.gardatix.dho.doc.activity.MemberProfileActivity2;

public final class MemberProfileCallback2 implements RefreshCallback {
    final MemberProfileActivity2 activity;

    public MemberProfileCallback2(MemberProfileActivity2 memberprofileactivity2) {
        activity = memberprofileactivity2;
    }

    @Override
    public final void onRefresh() {
        MemberProfileActivity2.refreshProfile(activity);
    }
}

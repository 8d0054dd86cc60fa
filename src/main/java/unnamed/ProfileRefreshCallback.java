/*
 * Runs after the member profile has loaded. An unbound member is passed to unbindMember and
 * nothing else happens. Otherwise the pager is rebuilt, the current tab is reselected, the header
 * and area data are refreshed, and showLoading(null) is called.
 */
package unnamed;

import com.gardatix.dho.doc.activity.MemberProfileActivity2;

public final class ProfileRefreshCallback implements RefreshCallback {
    final MemberProfileActivity2 activity;

    public ProfileRefreshCallback(MemberProfileActivity2 memberprofileactivity2) {
        activity = memberprofileactivity2;
    }

    @Override
    public final void onRefresh() {
        if(MemberProfileActivity2.getMemberProfile(activity).unbindFlag) {
            MemberProfileActivity2.unbindMember(activity);
            return;
        }
        // initViewPager runs before selectTabFor, so the tab is selected on the rebuilt pager.
        MemberProfileActivity2.initViewPager(activity);
        MemberProfileActivity2.selectTabFor(activity, MemberProfileActivity2.getCurrentTab(activity));
        MemberProfileActivity2.refreshHeader(activity);
        MemberProfileActivity2.reloadAreaData(activity);
        // When the intent-changed flag is set, it is reset first. Then the general and exam
        // fragments, if they have been created, get onResume called on them directly.
        if(MemberProfileActivity2.isIntentChanged(activity)) {
            MemberProfileActivity2.resetIntentChanged(activity);
            if(MemberProfileActivity2.getGeneralFragment(activity) != null) {
                MemberProfileActivity2.getGeneralFragment(activity).onResume();
            }
            if(MemberProfileActivity2.getExamFragment(activity) != null) {
                MemberProfileActivity2.getExamFragment(activity).onResume();
            }
        }
        activity.showLoading(null);
    }
}

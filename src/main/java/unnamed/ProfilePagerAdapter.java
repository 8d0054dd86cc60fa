/*
 * Supplies the member profile pager's fragments, with a page count equal to the number of the
 * activity's tab titles. Each created fragment receives the title at its index and is stored back
 * on the activity. That lets other code, such as the refresh callback, reach the current
 * instances.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.gardatix.dho.doc.activity.MemberProfileActivity2;
import com.gardatix.dho.doc.frangment.MemberProfileFragment;
import com.gardatix.dho.doc.member_view.ExamDataFragment;
import com.gardatix.dho.doc.member_view.GeneralDataFragment;

public final class ProfilePagerAdapter extends FragmentStatePagerAdapter
{
    final MemberProfileActivity2 activity;

    public ProfilePagerAdapter(MemberProfileActivity2 memberprofileactivity2, FragmentManager fragmentmanager)
    {
        super(fragmentmanager);
        activity = memberprofileactivity2;
    }

    @Override
    public final int getCount()
    {
        return MemberProfileActivity2.getTabTitles(activity).length;
    }

    @Override
    public final Fragment getItem(int i)
    {
        // Index 1 builds a GeneralDataFragment and index 2 an ExamDataFragment; every other index,
        // 0 included, builds a MemberProfileFragment. With three titles the pages are profile,
        // general and exam, in that order.
        switch(i)
        {
        default:
            // Each call replaces the stored fragment, so after the state adapter recreates a page
            // the activity refers to the newest instance.
            MemberProfileActivity2.setProfileFragment(activity, MemberProfileFragment.newInstance(MemberProfileActivity2.getTabTitles(activity)[i]));
            return MemberProfileActivity2.getProfileFragment(activity);

        case 1: // '\001'
            MemberProfileActivity2.setGeneralFragment(activity, GeneralDataFragment.newInstance(MemberProfileActivity2.getTabTitles(activity)[i]));
            return MemberProfileActivity2.getGeneralFragment(activity);

        case 2: // '\002'
            // Breaks instead of returning, so the shared return below hands back the exam fragment
            // that was just stored.
            MemberProfileActivity2.setExamFragment(activity, ExamDataFragment.newInstance(MemberProfileActivity2.getTabTitles(activity)[i]));
            break;
        }
        return MemberProfileActivity2.getExamFragment(activity);
    }
}

/*
 * Page-change listener for the member profile pager. When a page is selected, its index is passed
 * to selectTabFor so the activity's tab selection follows swipes. Scroll and scroll-state events
 * are ignored.
 */
package unnamed;

import com.gardatix.dho.doc.activity.MemberProfileActivity2;

import android.support.v4.view.ViewPager;

public final class ProfilePageListener2 implements ViewPager.OnPageChangeListener
{
    final MemberProfileActivity2 activity;

    public ProfilePageListener2(MemberProfileActivity2 memberprofileactivity2)
    {
        activity = memberprofileactivity2;
    }

    @Override
    public final void onPageScrolled(int i, float f, int positionOffsetPixels)
    {
    }

    @Override
    public final void onPageScrollStateChanged(int i)
    {
    }

    @Override
    public final void onPageSelected(int i)
    {
        MemberProfileActivity2.selectTabFor(activity, i);
    }
}

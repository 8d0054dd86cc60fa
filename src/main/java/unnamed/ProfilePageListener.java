/*
 * Page change listener for the profile pager that passes each newly selected page index to the
 * activity's selectPage with the flag set to true; scroll events are ignored.
 */
package unnamed;

import com.gardatix.dho.doc.activity.EditProfileActivity2;

import android.support.v4.view.ViewPager;

public final class ProfilePageListener implements ViewPager.OnPageChangeListener
{


    final EditProfileActivity2 activity;

    public ProfilePageListener(EditProfileActivity2 activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position)
    {
        activity.selectPage(position, true);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public final void onPageScrollStateChanged(int observable)
    {
    }
}

/*
 * Forwards a scheduled scroll, with its position and duration, to the fragment on the pager's
 * current page, which is looked up anew on every call.
 */
package unnamed;

import com.gardatix.dho.doc.activity.EditProfileActivity2;

public final class PositionLongListener implements DelayedScrollListener
{


    final EditProfileActivity2 activity;

    public PositionLongListener(EditProfileActivity2 activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onScheduledScroll(int position, long duration)
    {
        EditProfileActivity2.getPagerAdapter(activity).getFragment(EditProfileActivity2.getPager(activity).getCurrentItem()).scrollBy(position, duration);
    }
}

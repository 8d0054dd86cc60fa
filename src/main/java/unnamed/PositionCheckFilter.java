/*
 * Index test for the profile editor that asks the fragment shown on the pager's current page
 * whether it can scroll for the given position.
 */
package unnamed;

import com.gardatix.dho.doc.activity.EditProfileActivity2;

public final class PositionCheckFilter implements IndexPredicate
{


    final EditProfileActivity2 activity;

    public PositionCheckFilter(EditProfileActivity2 activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean test(int position)
    {
        return EditProfileActivity2.getPagerAdapter(activity).getFragment(EditProfileActivity2.getPager(activity).getCurrentItem()).canScroll(position);
    }
}

/*
 * Pager adapter backed by a caller-supplied fragment list, with count and items read straight from
 * that list. getItemPosition returns -2, which is PagerAdapter.POSITION_NONE. As a result, after
 * notifyDataSetChanged the pager drops every page and calls getItem again.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public final class FragmentListPagerAdapter extends FragmentStatePagerAdapter
{
    /**
     * Held by reference, so changes the caller makes to this list show up after
     * notifyDataSetChanged.
     */
    private List<Fragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fragmentmanager, List<Fragment> list)
    {
        super(fragmentmanager);
        fragments = list;
    }

    @Override
    public final Fragment getItem(int i)
    {
        return fragments.get(i);
    }

    @Override
    public final int getCount()
    {
        return fragments.size();
    }

    @Override
    public final void notifyDataSetChanged()
    {
        super.notifyDataSetChanged();
    }

    @Override
    public final int getItemPosition(Object obj)
    {
        return -2;
    }
}

/*
 * Adds to FragmentPagerAdapter an abstract tag for each position, which every subclass must supply
 * along with its pages.
 */
package unnamed;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * FragmentPagerAdapter whose pages also carry a tag.
 */
public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    public BaseFragmentPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    public abstract String getFragmentTag(int position);
}

package com.gardatix.dho.doc.header_viewpager_utils;

import com.gardatix.dho.doc.frangment.CFragment;

/**
 * A page of the header view pagers (EditProfileActivity2, ApplicationFormActivity). The pager
 * adapter reads its title and tag; ScrollableLayout asks the current page whether its content can
 * still scroll, and hands it the fling left over once the header is collapsed.
 */
public abstract class BaseFragment extends CFragment {

    public abstract CharSequence getTitle();

    public abstract String getFragmentTag();

    /**
     * @param direction negative for up, positive for down, as in View.canScrollVertically.
     */
    public abstract boolean canScroll(int direction);

    public abstract void scrollBy(int distance, long duration);
}

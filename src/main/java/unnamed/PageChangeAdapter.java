package unnamed;

import com.gardatix.dho.doc.activity.ApplicationFormActivity;

/**
 * Passes each selected pager page to the activity. Scroll events are ignored.
 */
public final class PageChangeAdapter implements PageChangeListener {
    final ApplicationFormActivity activity;

    public PageChangeAdapter(ApplicationFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(final int position) {
        activity.setCurrentPage(position, true);
    }

    @Override
    public final void onPageScrolled(final int position, float positionOffset) {
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {
    }
}

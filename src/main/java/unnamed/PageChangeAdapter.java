/*
 * Page listener that forwards each selected page index to the form screen's setCurrentPage with
 * true. Scroll and scroll-state events are ignored.
 */
package unnamed;

import com.gardatix.dho.doc.activity.ApplicationFormActivity;

import android.support.v4.view.ViewPager;

public final class PageChangeAdapter implements ViewPager.OnPageChangeListener {
    final ApplicationFormActivity activity;

    public PageChangeAdapter(ApplicationFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(final int position) {
        // ViewPager reports zero-based positions, so the first page arrives as 0.
        activity.setCurrentPage(position, true);
    }

    @Override
    public final void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {
    }
}

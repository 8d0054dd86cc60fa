/*
 * Keeps the main screen's tabs in step with its pager: each selected page index is passed to
 * switchTab with true, and scroll callbacks are ignored.
 */
package unnamed;

import com.gardatix.dho.doc.activity.MainActivity;

import android.support.v4.view.ViewPager;

public final class MainPageListener implements ViewPager.OnPageChangeListener {
    final MainActivity activity;

    public MainPageListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public final void onPageSelected(int i) {
        activity.switchTab(i, true);
    }

    @Override
    public final void onPageScrolled(int i, float f, int positionOffsetPixels) {

    }

    @Override
    public final void onPageScrollStateChanged(int i) {

    }
}

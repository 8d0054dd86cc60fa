/*
 * Runnable that sets the service setting fragment's scroll view to offset 0,0 each time it runs;
 * the scroll view is looked up when it runs.
 */
package unnamed;

import com.gardatix.dho.doc.frangment.FragmentServiceSetting;

public final class ScrollToTopRunnable implements Runnable {
    public ScrollToTopRunnable(FragmentServiceSetting fragment) {
        fragment_ = fragment;
    }

    @Override
    public final void run() {
        FragmentServiceSetting.getScrollView(fragment_).scrollTo(0, 0); // Reset scroll to top
    }

    final FragmentServiceSetting fragment_;
}

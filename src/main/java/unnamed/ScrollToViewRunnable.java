/*
 * Runnable that scrolls the fragment's scroll view so the given view's top lands at the top edge;
 * getTop is read when it runs, and it is 0 until the view has been laid out.
 */
package unnamed;

import android.view.View;

import com.gardatix.dho.doc.frangment.FragmentServiceSetting;

public final class ScrollToViewRunnable implements Runnable {

    public ScrollToViewRunnable(FragmentServiceSetting fragment, View view) {
        fragment_ = fragment;
        targetView_ = view;
    }

    @Override
    public final void run() {
        FragmentServiceSetting.getScrollView(fragment_).scrollTo(0, targetView_.getTop()); // Scroll so target is at top
    }

    final FragmentServiceSetting fragment_;
    final View targetView_;
}

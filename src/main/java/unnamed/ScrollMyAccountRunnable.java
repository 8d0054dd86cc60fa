/*
 * Scrolls the account fragment's web scroll container so the given view's top edge lines up with
 * the top of the scroll area. The horizontal offset is reset to 0.
 */
package unnamed;

import android.view.View;

import com.gardatix.dho.doc.frangment.MyAccountFragment;

public final class ScrollMyAccountRunnable implements Runnable {
    final MyAccountFragment fragment;
    final View view;

    public ScrollMyAccountRunnable(MyAccountFragment accountFragment, View view) {
        this.fragment = accountFragment;
        this.view = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // getTop is measured within the view's parent, so the result is right only for a direct
        // child of the scrolled content.
        MyAccountFragment.getWebScroll(this.fragment).scrollTo(0, this.view.getTop());
    }
}

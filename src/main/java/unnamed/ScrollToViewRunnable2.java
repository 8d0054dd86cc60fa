/*
 * Scrolls the registration fragment's scroll container so the given view's top edge is at the top,
 * with horizontal offset 0. getTop is relative to the view's parent, so it lines up only for
 * direct children.
 */
package unnamed;

import android.view.View;

import com.gardatix.dho.doc.frangment.FragmentServiceSettingRegister;

public final class ScrollToViewRunnable2 implements Runnable {
    final FragmentServiceSettingRegister register;
    final View view;

    public ScrollToViewRunnable2(FragmentServiceSettingRegister fragmentServiceSettingRegister, View view) {
        this.register = fragmentServiceSettingRegister;
        this.view = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        FragmentServiceSettingRegister.getScrollContainer(register).scrollTo(0, this.view.getTop());
    }
}

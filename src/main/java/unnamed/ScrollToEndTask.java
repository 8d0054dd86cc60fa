package unnamed;

import android.view.View;

import com.gardatix.dho.doc.frangment.FragmentMyProfile;

/**
 * Scrolls the rebuilt form to its end once its rows are laid out.
 */
public final class ScrollToEndTask implements Runnable {
    final FragmentMyProfile profile;

    public ScrollToEndTask(FragmentMyProfile profile) {
        this.profile = profile;
    }

    @Override
    public final void run() {
        FragmentMyProfile.getScrollView(profile).fullScroll(View.FOCUS_DOWN);
    }
}

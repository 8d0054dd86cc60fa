/*
 * Runnable that, when posted and run, moves the profile fragment's scroll view back to its origin.
 */
package unnamed;

import com.gardatix.dho.doc.frangment.FragmentMyProfile;

/**
 * Starts the form at its top.
 */
public final class InitialScrollTask implements Runnable {
    final FragmentMyProfile profile;

    public InitialScrollTask(FragmentMyProfile profile) {
        this.profile = profile;
    }

    @Override
    public final void run() {
        FragmentMyProfile.getScrollView(profile).scrollTo(0, 0);
    }
}

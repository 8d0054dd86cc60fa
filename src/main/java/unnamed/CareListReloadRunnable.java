package unnamed;

import com.gardatix.dho.doc.frangment.CareListFragment;

/**
 * Runnable that triggers loading of the CareList.
 */
public final class CareListReloadRunnable implements Runnable {

    /**
     * Parent fragment reference.
     */
    final CareListFragment fragment;

    /**
     * Constructor with fragment reference.
     */
    public CareListReloadRunnable(CareListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Execute the action.
     */
    @Override
    public final void run() {
        // Calls triggerLoad directly, with no loading check here.
        CareListFragment.triggerLoad(fragment);
    }
}

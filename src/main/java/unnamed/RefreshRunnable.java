package unnamed;

import com.gardatix.dho.doc.frangment.CareListFragment;

/**
 * Runnable to refresh the CareList view.
 */
final class RefreshRunnable implements Runnable {

    /**
     * List refresh listener reference.
     */
    final CareListRefreshListener refreshListener;

    /**
     * Constructor with parent listener reference.
     */
    RefreshRunnable(CareListRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Stops the refreshing state and resets the loading flag of the CareList.
     */
    @Override
    public final void run() {
        // Stop refreshing and reset status.
        CareListFragment.stopRefreshing(refreshListener.fragment);
        // Clearing the loading flag lets the next refresh start a load; this runnable never starts
        // one itself.
        CareListFragment.stopLoading(refreshListener.fragment);
    }
}

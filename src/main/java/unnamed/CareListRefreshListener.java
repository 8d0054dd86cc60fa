package unnamed;

import com.gardatix.dho.doc.frangment.CareListFragment;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Listener for refresh events on the care list.
 */
public final class CareListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Parent fragment reference.
     */
    final CareListFragment fragment;

    public CareListRefreshListener(CareListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        // Refresh state text; it is built but not used.
        new StringBuilder("setRefreshing ").append(CareListFragment.getEmptySwipeRefresh(fragment).isRefreshing()).append("swipeRefreshNoData ")
                .append(CareListFragment.getListSwipeRefresh(fragment).isRefreshing());
        // When idle, this stops the indicator and starts a load. If a load is running, after 1
        // second it stops the indicator and clears the loading flag, without reloading.
        if (!CareListFragment.isLoading(fragment)) {
            CareListFragment.stopRefreshing(fragment);
            CareListFragment.triggerLoad(fragment);
        }
        else {
            CareListFragment.getHandler().postDelayed(new RefreshRunnable(this), 1000);
        }
    }
}

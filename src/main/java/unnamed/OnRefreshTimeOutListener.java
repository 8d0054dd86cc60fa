package unnamed;

/**
 * Told on the main thread when a pull-to-refresh of PullToRefreshListView is still running after
 * its timeout.
 */
public interface OnRefreshTimeOutListener {

    void onRefreshTimeOut();
}

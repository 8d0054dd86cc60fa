package unnamed;

/**
 * Listener set on PullToRefreshListView; setting one turns pulling on, and null turns it off.
 * The view tells it when a pull is released past the threshold and the list starts refreshing.
 */
public interface OnRefreshListener {

    void onRefresh();
}

package unnamed;

/**
 * Listener set on PullToRefreshListView; setting one turns pulling on, and null turns it off.
 * The view only stores it.
 */
public interface OnRefreshListener {
}

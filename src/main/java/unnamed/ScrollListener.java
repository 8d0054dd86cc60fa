package unnamed;

/**
 * Notified with the previous and the new vertical scroll position.
 */
public interface ScrollListener {
	void onScrollChanged(int oldScrollY, int newScrollY);
}

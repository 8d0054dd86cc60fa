/*
 * Receives the leftover fling distance and the remaining delay once a fling stops short of that
 * distance.
 */
package unnamed;

public interface DelayedScrollListener {
	void onScheduledScroll(int scroll, long delay);
}

/*
 * Drives a fling frame by frame. Each run advances the layout's fling scroller and stores whether
 * it is still running. It scrolls by the gap between the scroller position and scrollY, then
 * reposts itself until the scroller stops.
 */
package unnamed;

import com.gardatix.dho.doc.header_viewpager_utils.ScrollableLayout;

public final class ScrollAnimationRunnable implements Runnable {
	final ScrollableLayout layout;

	public ScrollAnimationRunnable(ScrollableLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void run() {
		boolean running = ScrollableLayout.getFlingScroller(this.layout).update();
		ScrollableLayout.setFlinging(this.layout, running);
		if (running) {
			int delta = ScrollableLayout.getFlingScroller(this.layout).currX - this.layout.getScrollY();
			if (delta != 0) {
	            layout.scrollBy(0, delta);
            } else if (ScrollableLayout.getDelayedScrollListener(this.layout) != null && ScrollableLayout.getPendingScroll(this.layout) > 0) {
				long delay = ScrollableLayout.getScheduledDelay(this.layout) - (System.currentTimeMillis() - ScrollableLayout.getScheduleStartTime(this.layout));
				ScrollableLayout.getDelayedScrollListener(this.layout).onScheduledScroll(ScrollableLayout.getPendingScroll(this.layout), delay);
				// Clearing the pending scroll makes each overflow reach the listener once.
				ScrollableLayout.setPendingScroll(this.layout, 0);
			}

			this.layout.post(this);
		}

	}
}

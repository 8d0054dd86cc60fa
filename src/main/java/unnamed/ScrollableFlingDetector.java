/*
 * Turns a vertical fling into a scroller-driven settle. The fling scroller runs within 0 to
 * maxScrollY, and the offset calculator moves its end point to one end of the range. When a
 * delayed-scroll listener exists, an unbounded trial fling also measures how far past the maximum
 * the fling would travel. That overflow and its duration are stored on the layout for
 * ScrollAnimationRunnable to hand over.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.gardatix.dho.doc.header_viewpager_utils.ScrollableLayout;

// 处理惯性滑动的手势监听器
public final class ScrollableFlingDetector extends SimpleGestureListener {
    final ScrollableLayout layout;
	private final float minFlingVelocity;
	private final int scrollDistancePx;

	public ScrollableFlingDetector(ScrollableLayout layout, Context context) {
		super();
		this.layout = layout;
		float density = context.getResources().getDisplayMetrics().density;
		// 12 dp in pixels, rounded: density 1.5 gives (int)(18 + 0.5) = 18.
		this.scrollDistancePx = (int) (density * 12.0F + 0.5F);
		this.minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Slow flings and mainly horizontal flings are declined.
		if (Math.abs(velocityY) < minFlingVelocity) {
			return false;
		} else if (Math.abs(velocityX) > Math.abs(velocityY)) {
			return false;
		} else {
			int scrollY;
			// Only starting positions inside 0 to maxScrollY are handled.
			if ((scrollY = this.layout.getScrollY()) >= 0 && scrollY <= ScrollableLayout.getMaxScrollY(this.layout)) {
				int overflow = 0;
				int flingDuration = 0;
				if (ScrollableLayout.getDelayedScrollListener(this.layout) != null) {
					// The trial fling is aborted at once; only its end point and duration are
					// kept. Velocity is negated because a downward fling lowers scrollY.
					ScrollableLayout.getFlingScroller(this.layout).fling(scrollY, 0, -((int) (velocityY + 0.5F)), Integer.MAX_VALUE);
					overflow = ScrollableLayout.getFlingScroller(this.layout).finalX;
					flingDuration = ScrollableLayout.getFlingScroller(this.layout).getSplineFlingDuration(velocityY);
					ScrollableLayout.getFlingScroller(this.layout).abortAnimation();
				}

				ScrollableLayout.getFlingScroller(this.layout).fling(scrollY, 0, -((int) (velocityY + 0.5F)), ScrollableLayout.getMaxScrollY(this.layout));
				if (ScrollableLayout.getFlingScroller(this.layout).update()) {
					int finalY;
					// Travel under 12 dp stops the scroller and declines the fling.
					if (Math.abs(scrollY - (finalY = ScrollableLayout.getFlingScroller(this.layout).finalX)) < this.scrollDistancePx) {
						ScrollableLayout.getFlingScroller(this.layout).abortAnimation();
						return false;
					}

					if (finalY != scrollY && ScrollableLayout.getOffsetCalculator(this.layout) != null) {
						// Negative travel means moving toward 0. The scroller's end and delta are
						// rewritten so it heads for the end the calculator picked.
						boolean scrollingUp = finalY - scrollY < 0;
						finalY = ScrollableLayout.getOffsetCalculator(this.layout).computeOffsetFromFlag(scrollingUp, ScrollableLayout.getMaxScrollY(this.layout));
						FlingScroller scroller = ScrollableLayout.getFlingScroller(this.layout);
						scroller.finalX = finalY;
						scroller.deltaX = scroller.finalX - scroller.startX;
						scroller.finished = false;
					}

					// Overflow is the distance beyond the maximum: an unbounded end of 900 with
					// max 300 leaves 600, and any end within range gives 0.
					if (overflow > 0 && overflow > ScrollableLayout.getMaxScrollY(this.layout)) {
						overflow -= ScrollableLayout.getMaxScrollY(this.layout);
					} else {
						overflow = 0;
					}

					ScrollableLayout.setPendingScroll(this.layout, overflow);
					if (ScrollableLayout.getPendingScroll(this.layout) > 0) {
						// The start time and duration let ScrollAnimationRunnable compute the
						// delay still remaining.
						ScrollableLayout.setScheduleStartTime(this.layout, System.currentTimeMillis());
						ScrollableLayout.setScheduledDelay(this.layout, flingDuration);
					}

					overflow = this.layout.constrainScroll(finalY);
					// The fling is consumed only if the position changes and constrainScroll
					// returns a non-negative value.
					return finalY != scrollY && overflow >= 0;
				} else {
					ScrollableLayout.setPendingScroll(this.layout, 0);
					return false;
				}
			} else {
				return false;
			}
		}
	}
}

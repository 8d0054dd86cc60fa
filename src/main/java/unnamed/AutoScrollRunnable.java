/*
 * Settles a ScrollableLayout at a resting position once no touch or fling is active. The layout's
 * offset calculator picks the target. An ObjectAnimator then runs over the layout's scrollY
 * property from the current value to that target. A listener mirrors the running state onto the
 * layout, and an optional configurer can adjust the animator before it starts.
 */
package unnamed;

import android.animation.ObjectAnimator;

import com.gardatix.dho.doc.header_viewpager_utils.ScrollableLayout;

public final class AutoScrollRunnable implements Runnable
{
    final ScrollableLayout layout;

	public AutoScrollRunnable(ScrollableLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void run() {
		ScrollableLayout.refreshHeaderState(this.layout);
		if (!ScrollableLayout.isTouching(this.layout) && !ScrollableLayout.isFlinging(this.layout)) {
			int scrollY;
			// At 0 or at the maximum the layout is already at an end, so no snap is built.
			if ((scrollY = this.layout.getScrollY()) != 0 && scrollY != ScrollableLayout.getMaxScrollY(this.layout)) {
				int target;
				// The snap is skipped when the calculator returns the current position.
				if (scrollY != (target = ScrollableLayout.getOffsetCalculator(this.layout).computeOffset(scrollY, ScrollableLayout.getMaxScrollY(this.layout)))) {
					ScrollableLayout.setScrollAnimator(this.layout, ObjectAnimator.ofInt(this.layout, ScrollableLayout.getScrollYProperty(this.layout), scrollY, target));
					long duration;
					if (ScrollableLayout.getDurationProvider(this.layout) != null) {
						DurationProvider provider = ScrollableLayout.getDurationProvider(this.layout);
						ScrollableLayout.getMaxScrollY(this.layout);
						duration = provider.getDuration();
					} else {
						// Without a duration provider the snap lasts 200 ms.
						duration = 200L;
					}

					ScrollableLayout.getScrollAnimator(this.layout).setDuration(duration);
					ScrollableLayout.getScrollAnimator(this.layout).addListener(new ScrollAnimatorListener(this.layout, (byte)0));
					if (ScrollableLayout.getAnimatorConfigurer(this.layout) != null) {
						ScrollableLayout.getAnimatorConfigurer(this.layout).configure(ScrollableLayout.getScrollAnimator(this.layout));
					}

					ScrollableLayout.getScrollAnimator(this.layout).start();
				}
			}
		}

	}
}

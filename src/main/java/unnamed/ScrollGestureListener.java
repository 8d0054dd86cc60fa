/*
 * Turns vertical drags into layout scrolls and reports whether the position moved.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.gardatix.dho.doc.header_viewpager_utils.ScrollableLayout;

// 处理拖动滑动的手势监听器
public final class ScrollGestureListener extends SimpleGestureListener {
    final ScrollableLayout layout;
	private final int touchSlop;

    private ScrollGestureListener(ScrollableLayout layout) {
        super();
        this.layout = layout;
        ViewConfiguration configuration = ViewConfiguration.get(this.layout.getContext());
        // Touch slop is scaled to the screen density.
        this.touchSlop = configuration.getScaledTouchSlop();
    }

    public ScrollGestureListener(ScrollableLayout layout, byte unused) {
        this(layout);
    }

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Drags that are mainly horizontal, or that move sideways by more than the slop, are
		// declined.
		if (Math.abs(distanceX) > Math.abs(distanceY) || Math.abs(distanceX) > this.touchSlop) {
			return false;
        } else {
			int scrollY = this.layout.getScrollY();
	        // The +0.5 then cast gives 2.6 to 3 and -2.6 to -2, since the cast truncates toward
	        // zero; the result is true only if scrollY actually changed.
	        this.layout.scrollBy(0, (int) (distanceY + 0.5F));
			return scrollY != this.layout.getScrollY();
		}
	}
}

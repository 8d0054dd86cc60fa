/*
 * Adapter that forwards each MotionEvent to the layout's static touch handler, so TouchEventSender
 * can deliver events to the layout.
 */
package unnamed;

import android.view.MotionEvent;

import com.gardatix.dho.doc.header_viewpager_utils.ScrollableLayout;

public final class MotionEventDispatcher implements TouchEventHandler {
    final ScrollableLayout layout;

	public MotionEventDispatcher(ScrollableLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void dispatch(MotionEvent event) {
        ScrollableLayout.handleTouchEvent(this.layout, event);
	}
}

/*
 * Records the view's measured height as the layout's header height on every global layout pass, so
 * later size changes are picked up too.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import com.gardatix.dho.doc.header_viewpager_utils.ScrollableLayout;

public final class HeaderHeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ScrollableLayout layout;
	final View view;

	public HeaderHeightLayoutListener(ScrollableLayout layout, View view) {
		this.layout = layout;
		this.view = view;
	}

	@Override
	public final void onGlobalLayout() {
            ScrollableLayout.setHeaderHeight(this.layout, this.view.getMeasuredHeight());
	}
}

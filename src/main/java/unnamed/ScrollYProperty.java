/*
 * Animatable property over the layout's scrollY for ObjectAnimator. Get and set act on the target
 * passed in, not on the stored layout field.
 */
package unnamed;

import android.util.Property;

import com.gardatix.dho.doc.header_viewpager_utils.ScrollableLayout;

public final class ScrollYProperty extends Property {
	final ScrollableLayout layout;

	public ScrollYProperty(ScrollableLayout layout, Class type, String name) {
		super(type, name);
		this.layout = layout;
	}

	@Override
	public final Object get(Object target) {
		return ((ScrollableLayout) target).getScrollY();
	}

	@Override
	public final void set(Object target, Object value) {
		((ScrollableLayout) target).setScrollY(((Integer) value).intValue());
	}
}

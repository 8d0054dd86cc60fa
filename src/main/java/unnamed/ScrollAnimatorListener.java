/*
 * Keeps the layout's animating flag true while a snap animation runs. Both end and cancel clear
 * the flag, so a cancelled animation does not leave it set.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.gardatix.dho.doc.header_viewpager_utils.ScrollableLayout;

// 属性动画的动画过程监听
public final class ScrollAnimatorListener extends AnimatorListenerAdapter {
	final ScrollableLayout layout;

    private ScrollAnimatorListener(ScrollableLayout layout) {
        super();
        this.layout = layout;
    }

    /**
     * The byte argument only selects this constructor; its value is ignored.
     */
    ScrollAnimatorListener(ScrollableLayout layout, byte unused) {
        this(layout);
    }

	@Override
	public final void onAnimationStart(Animator animator) {
            ScrollableLayout.setAnimating(layout, true);
	}

	@Override
	public final void onAnimationEnd(Animator animator) {
            ScrollableLayout.setAnimating(layout, false);
	}

	@Override
	public final void onAnimationCancel(Animator animator) {
            ScrollableLayout.setAnimating(layout, false);
	}
}

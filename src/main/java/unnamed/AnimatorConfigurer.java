/*
 * Hook for adjusting the scroll ObjectAnimator just before the layout starts it.
 */
package unnamed;

import android.animation.ObjectAnimator;

public interface AnimatorConfigurer {
	void configure(ObjectAnimator animator);
}

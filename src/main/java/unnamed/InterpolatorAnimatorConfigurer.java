/*
 * Configurer that applies one fixed Interpolator to each ObjectAnimator it receives, setting the
 * easing of the snap animation.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.view.animation.Interpolator;

public final class InterpolatorAnimatorConfigurer implements AnimatorConfigurer {
	private final Interpolator interpolator;

	public InterpolatorAnimatorConfigurer(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	@Override
	public final void configure(ObjectAnimator animator) {
		animator.setInterpolator(this.interpolator);
	}
}

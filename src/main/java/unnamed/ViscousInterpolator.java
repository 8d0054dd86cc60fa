/*
 * Maps animation progress through a viscous-fluid curve, scaled so an input of 0 gives 0 and an
 * input of 1 gives 1.
 */
package unnamed;

import android.view.animation.Interpolator;

final class ViscousInterpolator implements Interpolator {
  private static final float viscousNormalizer = 1.0F / viscousFluid(1.0F);
  /**
   * The normalizer is the reciprocal of the curve at 1. The offset is what remains between 1 and
   * the scaled value there, zero apart from float rounding.
   */
  private static final float viscousOffset = 1.0F - viscousNormalizer * viscousFluid(1.0F);

  private static float viscousFluid(float x) {
    float v = x * 8.0F;
    return v < 1.0F ? v - (1.0F - (float) Math.exp(-v)) : 0.36787945F + 0.63212055F * (1.0F - (float) Math.exp(1.0F - v));
  }

  @Override
  public final float getInterpolation(float input) {
    float f = viscousNormalizer * viscousFluid(input);
    // The offset is added only to positive results, so an input of 0 still returns exactly 0.
    return f > 0.0F ? f + viscousOffset : f;
  }
}

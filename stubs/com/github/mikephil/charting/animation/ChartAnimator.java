// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting), which is not served for this build.
// No animation: both phases stay at 1 (everything drawn).
package com.github.mikephil.charting.animation;

public class ChartAnimator {
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    public float getPhaseX() {
        return mPhaseX;
    }

    public float getPhaseY() {
        return mPhaseY;
    }
}

/*
 * Frame callback that moves linearly from the view's position at the first frame to
 * targetX/targetY over animationTime (100 ms), passing each point to listener.onPan.
 */
package unnamed;

import com.gardatix.dho.doc.android.GestureImageView;

/**
 * Moves a GestureImageView's image centre to a target over a short time, reporting each position
 * to listener.
 */
public final class ScrollAnimator implements FlingAnimationCallback {
    FlingMoveListener listener;
    float targetX;
    float targetY;
    private long animationTime = 100L;
    private long totalTime;
    private boolean firstFrame = true;
    private float startX;
    private float startY;

    @Override
    public final boolean onFrame(GestureImageView view, long time) {
        if (firstFrame) {
            firstFrame = false;
            totalTime = 0L;
            startX = view.positionX;
            startY = view.positionY;
        }
        totalTime += time;
        // This is elapsed time over 100 ms, capped at 1. After 50 ms the ratio is 0.5, so the
        // reported point is halfway to the target.
        float ratio = Math.min(1f, (float) totalTime / animationTime);
        if (listener != null) {
            listener.onPan(startX + (targetX - startX) * ratio, startY + (targetY - startY) * ratio);
        }
        if (ratio >= 1f) {
            // Resetting firstFrame lets the same instance run again, reading a fresh start
            // position.
            firstFrame = true;
            return false;
        }
        return true;
    }
}

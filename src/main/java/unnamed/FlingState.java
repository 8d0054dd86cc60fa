package unnamed;

import com.gardatix.dho.doc.android.GestureImageView;

/**
 * The double-tap zoom: over a short time the scale goes from its value at the first frame to
 * zoom times that value, keeping the focus point in place, and each step goes to zoomListener.
 */
public final class FlingState implements FlingAnimationCallback {
    boolean firstFrame = true;
    long totalTime;
    float focusX;
    float focusY;
    float zoom;
    ZoomListener zoomListener;
    private long animationTime = 200L;
    private float startScale;
    private float startX;
    private float startY;

    @Override
    public final boolean onFrame(GestureImageView view, long time) {
        if (firstFrame) {
            firstFrame = false;
            startScale = view.getScale();
            startX = view.positionX;
            startY = view.positionY;
        }
        totalTime += time;
        float ratio = Math.min(1f, (float) totalTime / animationTime);
        float factor = 1f + (zoom - 1f) * ratio;
        if (zoomListener != null) {
            zoomListener.onZoom(startScale * factor, focusX + (startX - focusX) * factor, focusY + (startY - focusY) * factor);
        }
        if (ratio >= 1f) {
            if (zoomListener != null) {
                zoomListener.onZoomEnd();
            }
            return false;
        }
        return true;
    }
}

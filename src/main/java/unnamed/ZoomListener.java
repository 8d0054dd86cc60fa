package unnamed;

/**
 * Receives the steps of a FlingState zoom: the scale and image centre of each frame, then the end.
 */
public interface ZoomListener {
    void onZoom(float scale, float x, float y);

    void onZoomEnd();
}

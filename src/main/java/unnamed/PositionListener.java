package unnamed;

/**
 * Told where a GestureImageView's image centre has moved to.
 */
public interface PositionListener {
    void onPosition(float x, float y);
}

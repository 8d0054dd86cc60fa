package unnamed;

/**
 * Told by ResizeLayout when the soft keyboard shows or hides.
 */
public interface VisibilityListener {
    void onVisibilityChanged(boolean visible);
}

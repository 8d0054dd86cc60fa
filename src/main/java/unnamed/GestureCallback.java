package unnamed;

/**
 * Implemented by VideoControllerView and handed to its VolumeGestureListener.
 */
public interface GestureCallback {
}

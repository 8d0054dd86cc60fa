/*
 * Holds a context and a GestureCallback for VideoControllerView's gesture detector. Every callback
 * keeps SimpleOnGestureListener's default, which returns false.
 */
package unnamed;

import android.content.Context;
import android.view.GestureDetector;

/**
 * Gesture listener of VideoControllerView's touch detector.
 */
public final class VolumeGestureListener extends GestureDetector.SimpleOnGestureListener {
    final Context context;
    final GestureCallback callback;

    public VolumeGestureListener(Context context, GestureCallback callback) {
        this.context = context;
        this.callback = callback;
    }
}

package unnamed;

import android.view.MotionEvent;

/**
 * Receives the touch events that CustomScrollView sees.
 */
public interface TouchCallback {

    void onTouch(MotionEvent event);
}

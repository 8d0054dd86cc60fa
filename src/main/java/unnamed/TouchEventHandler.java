/*
 * Sink for MotionEvents passed on by TouchEventSender.
 */
package unnamed;

import android.view.MotionEvent;

// event的handler
public interface TouchEventHandler {
    void dispatch(MotionEvent event);
}

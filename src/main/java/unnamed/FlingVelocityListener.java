/*
 * Records the velocities of the last fling, in pixels per second, and returns true so that
 * GestureDetector.onTouchEvent reports the fling to the controller.
 */
package unnamed;

import android.view.MotionEvent;

public final class FlingVelocityListener extends android.view.GestureDetector.SimpleOnGestureListener
{

    float flingX;
    float flingY;

    public final boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
    {
        flingX = f;
        flingY = f1;
        return true;
    }
}

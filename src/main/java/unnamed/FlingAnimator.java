/*
 * Turns a fling velocity, in pixels per second, into a move for each frame. The velocity shrinks
 * by a fixed 5% every frame, and each move is sent to the FlingMoveListener.
 */
package unnamed;

import com.gardatix.dho.doc.android.GestureImageView;

public final class FlingAnimator
    implements FlingAnimationCallback
{

    private float friction;
    FlingMoveListener listener;
    private float minVelocity;
    float velocityX;
    float velocityY;

    public FlingAnimator()
    {
        friction = 0.95F;
        minVelocity = 10F;
    }

    @Override
    public final boolean onFrame(GestureImageView gestureimageview, long l)
    {
        // Example: a velocity of 1000 and a 16 ms frame give a 16 pixel move, and the next frame
        // starts at 950.
        float seconds = (float)l / 1000F;
        float f = velocityX * seconds;
        float f1 = velocityY * seconds;
        velocityX = velocityX * friction;
        velocityY = velocityY * friction;
        boolean flag;
        // The fling goes on only while both components are above 10, so it stops as soon as either
        // axis falls to 10 or below.
        if(Math.abs(velocityX) > minVelocity && Math.abs(velocityY) > minVelocity)
            flag = true;
        else
            flag = false;
        if(listener != null)
            listener.onPan(f, f1);
        return flag;
    }
}

package unnamed;

import com.gardatix.dho.doc.android.GestureImageView;

import java.util.concurrent.TimeUnit;

/**
 * Runs one callback per frame while animating, then waits on its own monitor until startAnimation
 * or stopAnimation notifies it.
 */
public final class FlingAnimationThread extends Thread
{

    public volatile boolean animating;
    public FlingAnimationCallback frameCallback;
    private long lastFrameTime;
    private volatile boolean running;
    private GestureImageView view;

    public FlingAnimationThread(GestureImageView gestureimageview, String s)
    {
        super(s);
        running = false;
        animating = false;
        lastFrameTime = -1L;
        view = gestureimageview;
    }

    public final void run()
    {
        running = true;
        while(running)
        {
            while(animating && frameCallback != null)
            {
                long l = System.currentTimeMillis();
                boolean more = frameCallback.onFrame(view, l - lastFrameTime);
                // Only ever cleared here, so a stop written meanwhile (stopAnimation or the
                // controller's touch-down) is never overwritten with true.
                if(!more)
                    animating = false;
                view.postInvalidate();
                lastFrameTime = l;
                // Wait until the view has drawn the frame before computing the next one.
                while(animating)
                {
                    try
                    {
                        // Waits in 32 ms slices for the view to release drawLock. Looping instead
                        // of blocking lets a cleared animating flag end the wait.
                        if(view.drawLock.tryAcquire(32L, TimeUnit.MILLISECONDS))
                            break;
                    }
                    catch(InterruptedException interruptedexception)
                    {
                        animating = false;
                    }
                }
            }
            synchronized(this)
            {
                // Rechecking running and animating under the lock means a startAnimation or
                // stopAnimation that came before this point never leaves the thread waiting.
                if(running && !(animating && frameCallback != null))
                {
                    try
                    {
                        // An interrupt only wakes the loop, and running decides whether it ends.
                        wait();
                    }
                    catch(InterruptedException interruptedexception) { }
                }
            }
        }
    }

    public final synchronized void startAnimation()
    {
        // Resetting the time makes the first frame measure from this call, not from the end of an
        // earlier animation.
        lastFrameTime = System.currentTimeMillis();
        animating = true;
        notifyAll();
    }

    public final synchronized void stopAnimation()
    {
        running = false;
        animating = false;
        notifyAll();
    }
}

/*
 * Turns touch events on a GestureImageView into drag, pinch-zoom, fling and double-tap zoom,
 * keeping the image's scale and position and pushing both to the view. One-finger moves pan
 * through dragTo, and two-finger moves rescale about the pinch centre through zoomTo. When the
 * last finger lifts, settle recentres any axis that cannot scroll and clamps the position. Flings
 * hand FlingAnimator to the view and return through dragTo. A double tap runs the zoom animation,
 * which calls zoomTo on each frame and settle at the end, and while it runs the animating flag
 * makes onTouch ignore input.
 */
package unnamed;

import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.gardatix.dho.doc.android.GestureImageView;

public final class GestureImageController
    implements android.view.View.OnTouchListener
{

    /**
     * Set by a double tap and cleared by ControllerFlingListener.onZoomEnd; while it is true,
     * onTouch drops every event and single taps fire no click.
     */
    boolean animating;
    /**
     * Compared with the image's scaled height when a double tap chooses its zoom; alignment is
     * compared with the scaled width in the same way.
     */
    public int anchorEdge;
    private ScrollAnimator animator;
    public int alignment;
    private float centerX;
    private float centerY;
    private FlingVelocityListener flingListener;
    private FlingAnimator flingAnimator;
    FlingState flingState;
    private GestureDetector flingDetector;
    private float initialScale;
    private int imageHeight;
    private int imageWidth;
    private final PointF lastTouch;
    private PositionListener listener;
    public float maxScale;
    /**
     * Together with minX, minY and maxY, this is the range clampOffset keeps offset in;
     * updateBounds resets it only for axes where the scaled image overflows the view.
     */
    private float maxX;
    private float maxY;
    public float minScale;
    private float minX;
    private float minY;
    /**
     * Set on the first two-finger move and cleared only in settle, so after a pinch a remaining
     * finger does not drag until all fingers lift.
     */
    private boolean pinching;
    /**
     * Finger distance when the current pinch began; 0 means no pinch has started, so the next
     * two-finger move takes its baseline instead of zooming.
     */
    private float pinchDistance;
    private final PointF offset;
    private final PointF pinchMidpoint;
    private ScaleState pinchState;
    private boolean scrollableX;
    private boolean scrollableY;
    float scale;
    /**
     * Scale when the current pinch began. Each pinch step multiplies it by the ratio of finger
     * distances, and settle sets it to the scale reached.
     */
    private float startScale;
    private GestureDetector tapDetector;
    private int viewHeight;
    GestureImageView view;
    private int viewWidth;
    /**
     * Scale that settle snaps to in landscape when neither axis scrolls; fillScale is used in the
     * other orientation. Both are also targets for the double tap.
     */
    public float fitScale;
    public float fillScale;
    public View.OnClickListener clickListener;
    /**
     * Latest point passed to dragTo; ControllerPanListener adds fling steps to it.
     */
    final PointF currentTouch;
    /**
     * Vector from the pinch midpoint to the image position, with its length divided by startScale
     * so that each pinch step can rescale it.
     */
    private ScaleState imageState;
    private boolean touchStarted;

    public GestureImageController(GestureImageView gestureimageview, int i, int j)
    {
        currentTouch = new PointF();
        lastTouch = new PointF();
        offset = new PointF();
        pinchMidpoint = new PointF();
        imageState = new ScaleState();
        pinchState = new ScaleState();
        touchStarted = false;
        animating = false;
        startScale = 1.0F;
        scale = 1.0F;
        minX = 0.0F;
        minY = 0.0F;
        maxX = 0.0F;
        maxY = 0.0F;
        maxScale = 5F;
        minScale = 0.25F;
        fitScale = 1.0F;
        fillScale = 1.0F;
        alignment = 0;
        anchorEdge = 0;
        centerX = 0.0F;
        centerY = 0.0F;
        initialScale = 0.0F;
        scrollableX = false;
        scrollableY = false;
        pinching = false;
        view = gestureimageview;
        viewWidth = i;
        viewHeight = j;
        // Centre of the view, where an axis that cannot scroll is returned to; a 1080 by 1920 view
        // gives (540, 960).
        centerX = i;
        centerX = centerX / 2.0F;
        centerY = j;
        centerY = centerY / 2.0F;
        imageWidth = gestureimageview.getImageWidth();
        imageHeight = gestureimageview.getImageHeight();
        initialScale = gestureimageview.startingScale;
        scale = initialScale;
        startScale = initialScale;
        // Until updateBounds finds overflow, the position may range over the whole view, from 0 to
        // its width and height.
        maxX = i;
        maxY = j;
        minX = 0.0F;
        minY = 0.0F;
        offset.x = gestureimageview.positionX;
        offset.y = gestureimageview.positionY;
        flingListener = new FlingVelocityListener();
        flingAnimator = new FlingAnimator();
        flingState = new FlingState();
        animator = new ScrollAnimator();
        // Fling steps become drags, zoom frames go through ControllerFlingListener, and
        // ScrollAnimator steps set the view's position directly.
        flingAnimator.listener = new ControllerPanListener(this);
        flingState.zoom = 2.0F;
        flingState.zoomListener = new ControllerFlingListener(this);
        animator.listener = new ControllerPositionListener(this, gestureimageview);
        tapDetector = new GestureDetector(gestureimageview.getContext(), new GestureTapListener(this, gestureimageview));
        flingDetector = new GestureDetector(gestureimageview.getContext(), flingListener);
        listener = gestureimageview.positionListener;
        updateBounds();
    }

    public final boolean onTouch(View view1, MotionEvent motionevent)
    {
        // Events are skipped while the double-tap zoom runs, or when the tap detector consumes
        // them, as it does for a double tap.
        if(!animating && !tapDetector.onTouchEvent(motionevent))
        {
            // Only one-finger flings start the fling animation; the velocities come from
            // FlingVelocityListener, which the detector has just called.
            if(motionevent.getPointerCount() == 1 && flingDetector.onTouchEvent(motionevent))
            {
                flingAnimator.velocityX = flingListener.flingX;
                flingAnimator.velocityY = flingListener.flingY;
                view.runAnimation(flingAnimator);
            }
            // Raw action values: 1 is ACTION_UP, 0 is ACTION_DOWN and 2 is ACTION_MOVE.
            if(motionevent.getAction() == 1)
                settle();
            else
            if(motionevent.getAction() == 0)
            {
                // A new touch stops a running fling, because the animation thread keeps producing
                // frames only while this flag is true.
                if(view.animationThread != null)
                    view.animationThread.animating = false;
                lastTouch.x = motionevent.getX();
                lastTouch.y = motionevent.getY();
                if(listener != null)
                {
                    float f = lastTouch.x;
                    float f1 = lastTouch.y;
                }
                touchStarted = true;
            } else
            if(motionevent.getAction() == 2)
                if(motionevent.getPointerCount() > 1)
                {
                    pinching = true;
                    if(pinchDistance > 0.0F)
                    {
                        // Later moves scale startScale by the ratio of the new distance to the
                        // starting one: fingers 100 apart at the start and 150 apart now, with
                        // startScale 1, give a scale of 1.5.
                        ScaleState pinch = pinchState;
                        pinch.start.x = motionevent.getX(0);
                        pinch.start.y = motionevent.getY(0);
                        pinch.end.x = motionevent.getX(1);
                        pinch.end.y = motionevent.getY(1);
                        pinchState.calculateLength();
                        float f2 = pinchState.length;
                        if(pinchDistance != f2)
                        {
                            float f3 = (f2 / pinchDistance) * startScale;
                            if(f3 <= maxScale)
                            {
                                // The stored length is scaled up to find the new position at the
                                // same angle from the midpoint, then divided back so that it stays
                                // relative to startScale. A stored 40 at scale 1.5 puts the
                                // position 60 pixels from the midpoint.
                                imageState.length = imageState.length * f3;
                                imageState.calculateEndPoint();
                                imageState.length = imageState.length / f3;
                                zoomTo(f3, imageState.end.x, imageState.end.y);
                            }
                        }
                    } else
                    {
                        // The first two-finger move sets the baseline: fingers at (0,0) and
                        // (60,80) give a distance of 100 and a midpoint of (30,40).
                        float f4 = motionevent.getX(0) - motionevent.getX(1);
                        float f6 = motionevent.getY(0) - motionevent.getY(1);
                        pinchDistance = (float)Math.sqrt(f4 * f4 + f6 * f6);
                        PointF midpoint = pinchMidpoint;
                        float f7 = motionevent.getX(0);
                        float f8 = motionevent.getY(0);
                        float f9 = motionevent.getX(1);
                        float f10 = motionevent.getY(1);
                        midpoint.x = (f7 + f9) / 2.0F;
                        midpoint.y = (f8 + f10) / 2.0F;
                        imageState.setStart(pinchMidpoint);
                        imageState.setEnd(offset);
                        imageState.calculateLength();
                        imageState.calculateAngle();
                        imageState.length = imageState.length / startScale;
                    }
                } else
                if(!touchStarted)
                {
                    // A first move with no recorded down event starts the drag here from the
                    // view's current position; later one-finger moves drag unless a pinch is still
                    // marked.
                    touchStarted = true;
                    lastTouch.x = motionevent.getX();
                    lastTouch.y = motionevent.getY();
                    offset.x = view.positionX;
                    offset.y = view.positionY;
                } else
                if(!pinching && dragTo(motionevent.getX(), motionevent.getY()))
                    view.postInvalidate();
        }
        return true;
    }

    protected final void settle()
    {
        pinching = false;
        pinchDistance = 0.0F;
        // The next pinch starts from the scale reached now.
        startScale = scale;
        if(!scrollableX)
            offset.x = centerX;
        if(!scrollableY)
            offset.y = centerY;
        clampOffset();
        // When the image fits on both axes, the scale snaps to fitScale in landscape and to
        // fillScale otherwise.
        if(!scrollableX && !scrollableY)
        {
            if(view.isLandscape())
            {
                scale = fitScale;
                startScale = fitScale;
            } else
            {
                scale = fillScale;
                startScale = fillScale;
            }
        }
        view.setScale(scale);
        view.setPosition(offset.x, offset.y);
        if(listener != null)
        {
            float f = offset.x;
            float f1 = offset.y;
        }
        view.postInvalidate();
    }

    /**
     * Clamps the scale to [minScale, maxScale] and moves to (f1, f2) only when no clamping was
     * needed. With maxScale 5, a request of 6 sets 5 and keeps the old position.
     */
    protected final void zoomTo(float f, float f1, float f2)
    {
        scale = f;
        if(scale > maxScale)
            scale = maxScale;
        else
        if(scale < minScale)
        {
            scale = minScale;
        } else
        {
            offset.x = f1;
            offset.y = f2;
        }
        // Scroll ranges depend on the scale, so they are recomputed here; the new position itself
        // is not clamped.
        updateBounds();
        view.setScale(scale);
        view.setPosition(offset.x, offset.y);
        if(listener != null)
        {
            f = offset.x;
            f1 = offset.y;
        }
        view.postInvalidate();
    }

    /**
     * Moves the image by the finger's movement since the last point, on scrollable axes only and
     * within the scroll range. It returns true when the finger moved and any axis can scroll, even
     * if clamping kept the position where it was.
     */
    protected final boolean dragTo(float f, float f1)
    {
        currentTouch.x = f;
        currentTouch.y = f1;
        // Example: from (100,200) to (110,195) with only x scrollable, offset.x grows by 10 and
        // offset.y stays.
        f = currentTouch.x - lastTouch.x;
        f1 = currentTouch.y - lastTouch.y;
        if(f != 0.0F || f1 != 0.0F)
        {
            if(scrollableX)
                offset.x = offset.x + f;
            if(scrollableY)
                offset.y = offset.y + f1;
            clampOffset();
            lastTouch.x = currentTouch.x;
            lastTouch.y = currentTouch.y;
            if(scrollableX || scrollableY)
            {
                view.setPosition(offset.x, offset.y);
                if(listener != null)
                {
                    f = offset.x;
                    f1 = offset.y;
                }
                return true;
            }
        }
        return false;
    }

    private void clampOffset()
    {
        if(offset.x < minX)
            offset.x = minX;
        else
        if(offset.x > maxX)
            offset.x = maxX;
        if(offset.y < minY)
            offset.y = minY;
        else
        if(offset.y > maxY)
            offset.y = maxY;
    }

    /**
     * Marks an axis scrollable when the scaled image is larger than the view on that axis, and
     * lets the position move half the overflow to either side of the view centre.
     */
    private void updateBounds()
    {
        boolean flag = true;
        int i = Math.round((float)imageWidth * scale);
        int j = Math.round((float)imageHeight * scale);
        if(i > viewWidth)
        {
            scrollableX = true;
            // Example: a width of 800 at scale 1.5 is 1200 in a view 1000 wide, so x ranges from
            // centerX - 100 to centerX + 100.
            float f = ((float)i - (float)viewWidth) / 2.0F;
            minX = centerX - f;
            maxX = centerX + f;
        } else
        {
            scrollableX = false;
        }
        if(j > viewHeight)
        {
            scrollableY = flag;
            float f1 = ((float)j - (float)viewHeight) / 2.0F;
            minY = centerY - f1;
            maxY = centerY + f1;
            return;
        } else
        {
            scrollableY = false;
            return;
        }
    }
}

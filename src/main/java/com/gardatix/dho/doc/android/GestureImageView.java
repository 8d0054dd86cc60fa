/*
 * Shows a drawable that can be moved and zoomed by drawing it centred at a position with a scale,
 * rather than through ImageView's own matrix. The first layout with a drawable, and every later
 * change of bounds, re-centres the image, builds a fresh GestureImageController for the new size
 * and installs a GestureTouchDispatcher as the real touch listener. Gesture code then changes the
 * picture through setPosition and setScale, and longer motions run as FlingAnimationCallback
 * frames on one FlingAnimationThread, which is stopped when the view leaves the window.
 */
package com.gardatix.dho.doc.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.util.concurrent.Semaphore;

import unnamed.FlingAnimationCallback;
import unnamed.FlingAnimationThread;
import unnamed.GestureImageController;
import unnamed.GestureTouchDispatcher;
import unnamed.PositionListener;

/**
 * An image view that the user can drag, pinch, fling and double-tap to zoom. The image is drawn
 * with its centre at (positionX, positionY) and scaled by scale; GestureImageController turns the
 * touches into those values, and animations run on animationThread.
 */
public class GestureImageView extends ImageView {

    /**
     * Starts with no permits and gains one at the end of every onDraw, so an acquire blocks until
     * the next frame has been drawn.
     */
    public final Semaphore drawLock = new Semaphore(0);
    public FlingAnimationThread animationThread;
    public PositionListener positionListener;
    public float startingScale = 1.0F;
    public float positionX;
    public float positionY;
    public float centerX;
    public float centerY;
    public int orientation;
    private float scale = 1.0F;
    private boolean layoutDone;
    private GestureImageController gestureListener;
    /**
     * Held here rather than registered, because setOnTouchListener is overridden; the listener
     * actually set on the view is the GestureTouchDispatcher installed in onLayout.
     */
    private View.OnTouchListener customTouchListener;

    public GestureImageView(Context context) {
        super(context);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static View.OnTouchListener getCustomTouchListener(GestureImageView view) {
        return view.customTouchListener;
    }

    /**
     * Null until the first layout that finds a drawable.
     */
    public static View.OnTouchListener getGestureTouchListener(GestureImageView view) {
        return view.gestureListener;
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        customTouchListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs once a drawable is present and again whenever the bounds change; each run resets
        // the position to the centre, so a size change drops the current pan but keeps the scale.
        if ((changed || !layoutDone) && getDrawable() != null) {
            layoutDone = true;
            orientation = getResources().getConfiguration().orientation;
            int width = right - left;
            int height = bottom - top;
            centerX = width / 2.0F;
            centerY = height / 2.0F;
            positionX = centerX;
            positionY = centerY;
            gestureListener = new GestureImageController(this, width, height);
            // super is needed because this class's own setOnTouchListener only stores the
            // listener.
            super.setOnTouchListener(new GestureTouchDispatcher(this));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (layoutDone && drawable != null) {
            int saveCount = canvas.save();
            // Translate before scale, so the scale is applied about the image centre placed at
            // (positionX, positionY).
            canvas.translate(positionX, positionY);
            canvas.scale(scale, scale);
            int w = getImageWidth();
            int h = getImageHeight();
            // Bounds centre the intrinsic size on the origin: for w = 101 they span -50 to 51, so
            // odd sizes keep every pixel.
            drawable.setBounds(-w / 2, -h / 2, w - w / 2, h - h / 2);
            drawable.draw(canvas);
            canvas.restoreToCount(saveCount);
        } else {
            // Before the first layout with a drawable, or with no drawable, plain ImageView
            // drawing is used.
            super.onDraw(canvas);
        }
        drawLock.release();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animationThread != null) {
            // Only an animation thread that was ever started needs stopping.
            animationThread.stopAnimation();
        }
        super.onDetachedFromWindow();
    }

    public int getImageWidth() {
        Drawable drawable = getDrawable();
        return drawable == null ? 0 : drawable.getIntrinsicWidth();
    }

    public int getImageHeight() {
        Drawable drawable = getDrawable();
        return drawable == null ? 0 : drawable.getIntrinsicHeight();
    }

    public int getScaledWidth() {
        // Intrinsic size times the current scale, rounded: 300 px at scale 1.5 gives 450.
        return Math.round(getImageWidth() * scale);
    }

    public int getScaledHeight() {
        return Math.round(getImageHeight() * scale);
    }

    public boolean isLandscape() {
        // A square image counts as landscape.
        return getImageWidth() >= getImageHeight();
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        // Neither this nor setPosition invalidates the view; the new values show on the next draw.
        this.scale = scale;
    }

    public void setPosition(float x, float y) {
        positionX = x;
        positionY = y;
    }

    /**
     * Runs the animation frame by frame on animationThread, started on first use.
     */
    public void runAnimation(FlingAnimationCallback animation) {
        // The thread is created and started once and reused by later calls; each call only swaps
        // in the new callback before startAnimation.
        if (animationThread == null) {
            animationThread = new FlingAnimationThread(this, "GestureImageViewAnimator");
            animationThread.start();
        }
        animationThread.frameCallback = animation;
        animationThread.startAnimation();
    }
}

/*
 * Lets a header scroll out of view before the content below scrolls. dispatchTouchEvent feeds each
 * event to a fling detector and a scroll detector; once either takes the gesture, the children are
 * sent one cancel and the layout keeps the events, and on release a fling or snap runnable is
 * posted. Every scroll position goes through scrollTo and constrainScroll, which hold it within
 * 0..maxScrollY, where maxScrollY is the header height set through setHeaderHeight. The helper
 * classes read and change the shared gesture state through the static accessors.
 */
package com.gardatix.dho.doc.header_viewpager_utils;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Property;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.AnimatorConfigurer;
import unnamed.AutoScrollRunnable;
import unnamed.DelayedScrollListener;
import unnamed.DurationProvider;
import unnamed.FlingScroller;
import unnamed.HeaderHeightLayoutListener;
import unnamed.IndexPredicate;
import unnamed.MotionEventDispatcher;
import unnamed.OffsetCalculator;
import unnamed.SavedStateCreator;
import unnamed.ScrollAnimationRunnable;
import unnamed.ScrollGestureListener;
import unnamed.ScrollListener;
import unnamed.ScrollYProperty;
import unnamed.ScrollableFlingDetector;
import unnamed.TouchEventSender;

/**
 * Layout with a collapsible header: its child is laid out taller by the header's height, and
 * vertical drags and flings scroll the layout itself between 0 (header shown) and maxScrollY
 * (header hidden) before the content below takes over. Scrolling back down is refused while the
 * content can still scroll up, unless the drag started on the draggable view.
 */
public class ScrollableLayout extends FrameLayout {

    private final FlingScroller flingScroller;
    private final GestureDetector scrollDetector;
    private final GestureDetector flingDetector;
    private final TouchEventSender cancelSender;
    private final Runnable flingRunnable;
    private final Runnable autoScrollRunnable;
    /**
     * Integer property named scrollY, the kind ObjectAnimator needs to animate the scroll
     * position.
     */
    private final Property scrollYProperty;

    private View draggableView;
    private IndexPredicate canScrollVerticallyDelegate;
    private DelayedScrollListener delayedScrollListener;
    private ScrollListener scrollListener;
    private OffsetCalculator offsetCalculator;
    private DurationProvider durationProvider;
    private AnimatorConfigurer animatorConfigurer;
    private ObjectAnimator scrollAnimator;

    /**
     * Header height and scroll range; it stays 0 until setHeaderHeight gives one, which keeps the
     * layout pinned at 0.
     */
    private int maxScrollY;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
     */
    private boolean touching;
    private boolean flinging;
    private boolean animating;
    /**
     * Whether the current gesture began on draggableView; such a drag may scroll back toward 0
     * even while the content can still scroll up.
     */
    private boolean draggingHeader;
    /**
     * Set once the children have been sent a cancel in this gesture; cleared on each ACTION_DOWN.
     */
    private boolean childrenCancelled;
    private int pendingScroll;
    private long scheduleStartTime;
    private long scheduledDelay;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        flingScroller = new FlingScroller(context, true);
        scrollDetector = new GestureDetector(context, new ScrollGestureListener(this, (byte) 0));
        flingDetector = new GestureDetector(context, new ScrollableFlingDetector(this, context));
        cancelSender = new TouchEventSender(new MotionEventDispatcher(this));
        flingRunnable = new ScrollAnimationRunnable(this);
        autoScrollRunnable = new AutoScrollRunnable(this);
        scrollYProperty = new ScrollYProperty(this, Integer.class, "scrollY");
        // The layout's own scroll is the header moving, so no scroll bar is drawn for it.
        setVerticalScrollBarEnabled(false);
    }

    /**
     * The header: its height is the scroll range, and a drag that starts on it always scrolls the
     * layout.
     */
    public void setDraggableView(View view) {
        this.draggableView = view;
        view.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderHeightLayoutListener(this, view));
    }

    /**
     * Asked with -1 whether the content can still scroll up.
     */
    public void setCanScrollVerticallyDelegate(IndexPredicate delegate) {
        this.canScrollVerticallyDelegate = delegate;
    }

    /**
     * Receives the distance a fling would have gone past maxScrollY, and the time left.
     */
    public void setOnFlingOverListener(DelayedScrollListener listener) {
        this.delayedScrollListener = listener;
    }

    public void setOnScrollChangedListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * Returns y held within 0..maxScrollY, or -1 when the layout must not move toward y.
     */
    public int constrainScroll(int y) {
        // Only a move back toward 0 can be refused, and only when the delegate says the content
        // can still scroll up and the drag did not start on the header.
        if (y < getScrollY() && !draggingHeader && canScrollVerticallyDelegate != null
                && canScrollVerticallyDelegate.test(-1)) {
            return -1;
        }
        if (y < 0) {
            return 0;
        }
        // With maxScrollY 300: 350 becomes 300, -20 becomes 0 and 120 is kept as it is.
        return y > maxScrollY ? maxScrollY : y;
    }

    @Override
    public void scrollTo(int x, int y) {
        // x is dropped because the layout only scrolls vertically, and a refused move (-1) leaves
        // the position unchanged.
        int newY = constrainScroll(y);
        if (newY >= 0) {
            super.scrollTo(0, newY);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the new and old vertical positions are passed on.
        if (scrollListener != null) {
            scrollListener.onScrollChanged(t, oldt);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The child gets the header's height on top of the layout's, so the content fills the
        // layout once the header has scrolled away.
        if (maxScrollY > 0 && getChildCount() > 0) {
            // A layout 800 px tall with a 300 px header measures its child at exactly 1100 px.
            getChildAt(0).measure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight() + maxScrollY, MeasureSpec.EXACTLY));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // A new gesture clears the previous one: a pending fling is dropped and the scroller is
        // stopped, so a touch halts a fling in progress.
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
            childrenCancelled = false;
            flinging = false;
            removeCallbacks(flingRunnable);
            flingScroller.abortAnimation();
            draggingHeader = isOnDraggableView(event);
        }
        // Both detectors see every event, and neither result keeps the other detector from
        // running.
        boolean flung = flingDetector.onTouchEvent(event);
        boolean scrolled = scrollDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            // A fling takes priority; otherwise a snap is posted only when an offset calculator is
            // set.
            if (flung) {
                flinging = true;
                post(flingRunnable);
            } else if (offsetCalculator != null) {
                post(autoScrollRunnable);
            }
        }
        if (scrolled || flung) {
            // The children lose the gesture once the layout itself moves.
            if (!childrenCancelled) {
                childrenCancelled = true;
                cancelSender.dispatchWithAction(event, MotionEvent.ACTION_CANCEL);
            }
            // Consumed here, so the children get nothing more of this gesture after the cancel.
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean isOnDraggableView(MotionEvent event) {
        // A hidden or gone header never counts.
        if (draggableView == null || draggableView.getVisibility() != View.VISIBLE) {
            return false;
        }
        Rect rect = new Rect();
        draggableView.getHitRect(rect);
        // Hit rects are in the parent's coordinates; the layout's scroll moves its content.
        View parent = (View) draggableView.getParent();
        while (parent != null && parent != this) {
            rect.offset(parent.getLeft(), parent.getTop());
            // The climb stops at this layout or at a parent that is not a View.
            parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
        }
        // Event y is in the layout's visible area, so scrollY is added: with scrollY 120, a touch
        // at y 40 is tested at content y 160.
        return rect.contains((int) event.getX(), (int) event.getY() + getScrollY());
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        ScrollableLayoutSavedState state = new ScrollableLayoutSavedState(super.onSaveInstanceState());
        // Only the vertical position is kept.
        state.scrollY = getScrollY();
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof ScrollableLayoutSavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        ScrollableLayoutSavedState savedState = (ScrollableLayoutSavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // setScrollY goes through scrollTo, so the restored value is clamped to the current
        // maxScrollY and can be refused by constrainScroll.
        setScrollY(savedState.scrollY);
    }

    // Accessors used by the gesture, fling and animation helpers.

    public static void handleTouchEvent(ScrollableLayout layout, MotionEvent event) {
        // Sends the event on through FrameLayout's dispatch, skipping this class's gesture
        // detectors.
        layout.superDispatchTouchEvent(event);
    }

    private boolean superDispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    public static void setHeaderHeight(ScrollableLayout layout, int height) {
        if (layout.maxScrollY != height) {
            layout.maxScrollY = height;
            // requestLayout only on change, so the child is remeasured with the new extra height.
            layout.requestLayout();
        }
    }

    /**
     * Stops a snap animation still running, before a new one is chosen.
     */
    public static void refreshHeaderState(ScrollableLayout layout) {
        if (layout.scrollAnimator != null && layout.scrollAnimator.isRunning()) {
            layout.scrollAnimator.cancel();
        }
    }

    public static int getMaxScrollY(ScrollableLayout layout) {
        return layout.maxScrollY;
    }

    public static FlingScroller getFlingScroller(ScrollableLayout layout) {
        return layout.flingScroller;
    }

    public static DelayedScrollListener getDelayedScrollListener(ScrollableLayout layout) {
        return layout.delayedScrollListener;
    }

    public static OffsetCalculator getOffsetCalculator(ScrollableLayout layout) {
        return layout.offsetCalculator;
    }

    public static DurationProvider getDurationProvider(ScrollableLayout layout) {
        return layout.durationProvider;
    }

    public static AnimatorConfigurer getAnimatorConfigurer(ScrollableLayout layout) {
        return layout.animatorConfigurer;
    }

    public static Property getScrollYProperty(ScrollableLayout layout) {
        return layout.scrollYProperty;
    }

    public static ObjectAnimator getScrollAnimator(ScrollableLayout layout) {
        return layout.scrollAnimator;
    }

    public static void setScrollAnimator(ScrollableLayout layout, ObjectAnimator animator) {
        layout.scrollAnimator = animator;
    }

    public static boolean isTouching(ScrollableLayout layout) {
        return layout.touching;
    }

    public static boolean isFlinging(ScrollableLayout layout) {
        return layout.flinging;
    }

    public static void setFlinging(ScrollableLayout layout, boolean flinging) {
        layout.flinging = flinging;
    }

    public static void setAnimating(ScrollableLayout layout, boolean animating) {
        layout.animating = animating;
    }

    public static int getPendingScroll(ScrollableLayout layout) {
        return layout.pendingScroll;
    }

    public static void setPendingScroll(ScrollableLayout layout, int pendingScroll) {
        layout.pendingScroll = pendingScroll;
    }

    public static long getScheduleStartTime(ScrollableLayout layout) {
        return layout.scheduleStartTime;
    }

    public static void setScheduleStartTime(ScrollableLayout layout, long time) {
        layout.scheduleStartTime = time;
    }

    public static long getScheduledDelay(ScrollableLayout layout) {
        return layout.scheduledDelay;
    }

    public static void setScheduledDelay(ScrollableLayout layout, long delay) {
        layout.scheduledDelay = delay;
    }

    /**
     * Keeps the scroll position across configuration changes.
     */
    public static class ScrollableLayoutSavedState extends BaseSavedState {
        public static final Parcelable.Creator CREATOR = new SavedStateCreator();

        int scrollY;

        public ScrollableLayoutSavedState(Parcelable superState) {
            super(superState);
        }

        public ScrollableLayoutSavedState(Parcel in) {
            super(in);
            // Read after the superclass state, in the same order writeToParcel writes it.
            scrollY = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(scrollY);
        }
    }
}

/*
 * Extends LinearLayoutManager so that smooth scrolling goes through SpeedyScroller, which is given
 * this manager. scrollSpeed is a public field with a default of 25 and can also be read through a
 * static accessor.
 */
package com.gardatix.dho.doc.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import unnamed.SpeedyScroller;

public class SpeedyLinearLayoutManager extends LinearLayoutManager {

    public float scrollSpeed = 25f;

    public static float getScrollSpeed(SpeedyLinearLayoutManager manager) {
        return manager.scrollSpeed;
    }

    public SpeedyLinearLayoutManager(Context context) {
        super(context);
    }

    public SpeedyLinearLayoutManager(Context context, final int orientation, final boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public SpeedyLinearLayoutManager(Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // Smooth-scrolls to the given position with the custom-speed scroller
    @Override
    public final void smoothScrollToPosition(final RecyclerView recyclerView, final RecyclerView.State state, final int position) {
        // The state argument is not used; the scroller takes this manager and the RecyclerView's
        // context, and the target position is set before startSmoothScroll.
        LinearSmoothScroller scroller = new SpeedyScroller(this, recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

}

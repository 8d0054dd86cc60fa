package unnamed;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;
import android.util.DisplayMetrics;

import com.gardatix.dho.doc.recyclerview.SpeedyLinearLayoutManager;

/**
 * Smooth scroller of SpeedyLinearLayoutManager: its speed is the manager's scrollSpeed
 * (milliseconds per inch), read when the scroller runs.
 */
public final class SpeedyScroller extends LinearSmoothScroller {
    final SpeedyLinearLayoutManager manager;
    private final DisplayMetrics displayMetrics;

    public SpeedyScroller(SpeedyLinearLayoutManager manager, Context context) {
        super(context);
        this.manager = manager;
        this.displayMetrics = context.getResources().getDisplayMetrics();
    }

    // The base class takes its speed once, in its constructor, before manager is set; the time
    // of each scroll is worked out here from the manager's speed instead.
    @Override
    protected final int calculateTimeForScrolling(int dx) {
        return (int) Math.ceil(Math.abs(dx) * SpeedyLinearLayoutManager.getScrollSpeed(this.manager) / displayMetrics.densityDpi);
    }
}

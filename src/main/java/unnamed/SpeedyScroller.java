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

    public SpeedyScroller(SpeedyLinearLayoutManager manager, Context context) {
        super(context);
        this.manager = manager;
    }

    @Override
    protected final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        return SpeedyLinearLayoutManager.getScrollSpeed(this.manager) / displayMetrics.densityDpi;
    }
}

/*
 * Lets a RecyclerView switch item animations off at run time. Each animate method defers to
 * DefaultItemAnimator while isRunAnimation is set. Otherwise it reports the animation finished at
 * once and returns false, so no pending animation is scheduled.
 */
package unnamed;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

/**
 * Item animator whose add, change, move and remove animations run only while isRunAnimation is
 * true; otherwise each change lands at once.
 */
public class ChatRecyclerItemAnimator extends DefaultItemAnimator {
    /**
     * Read on every animate call, so a change applies from the next adapter update.
     */
    public boolean isRunAnimation = true;

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        if (isRunAnimation) {
            return super.animateAdd(holder);
        }
        // The finish must be dispatched even without an animation, or the holder stays marked as
        // animating.
        dispatchAddFinished(holder);
        return false;
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        if (isRunAnimation) {
            return super.animateRemove(holder);
        }
        dispatchRemoveFinished(holder);
        return false;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        if (isRunAnimation) {
            return super.animateMove(holder, fromX, fromY, toX, toY);
        }
        dispatchMoveFinished(holder);
        return false;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
            int fromX, int fromY, int toX, int toY) {
        if (isRunAnimation) {
            return super.animateChange(oldHolder, newHolder, fromX, fromY, toX, toY);
        }
        // The old holder is finished as the old item. A distinct new holder is finished
        // separately, and a holder used for both is finished only once.
        dispatchChangeFinished(oldHolder, true);
        if (newHolder != null && newHolder != oldHolder) {
            dispatchChangeFinished(newHolder, false);
        }
        return false;
    }
}

/*
 * Tracks one progress animation of a SyncAppDataDialog. It flags the dialog as animating while the
 * animation runs. When it ends, it drops the finished target from the dialog's progress history
 * and starts the next queued one.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.gardatix.dho.doc.utility.SyncAppDataDialog;

public final class ProgressAnimatorListener
        extends AnimatorListenerAdapter {

    final SyncAppDataDialog dialog;
    final int index;

    public ProgressAnimatorListener(final SyncAppDataDialog dialog, final int index) {
        this.dialog = dialog;
        this.index = index;
    }
    @Override
    public final void onAnimationStart(final Animator animator) {
        super.onAnimationStart(animator);
        SyncAppDataDialog.setAnimating(dialog, true);
        DebugLog.logInfo(SyncAppDataDialog.getTag(), "smoothProgressBar onAnimationStart isHandingAnim: " + SyncAppDataDialog.isAnimating(dialog));
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
        super.onAnimationEnd(animator);
        SyncAppDataDialog.setAnimating(dialog, false);
        // Integer.valueOf selects List.remove(Object), so the entry equal to index is removed, not
        // the element at position index.
        SyncAppDataDialog.getProgressHistory(dialog).remove(Integer.valueOf(index));

        DebugLog.logInfo(SyncAppDataDialog.getTag(), "smoothProgressBar onAnimationEnd isHandingAnim: " + SyncAppDataDialog.isAnimating(dialog));
        if (SyncAppDataDialog.getProgressHistory(dialog).size() > 0) {
            // Chains queued targets: the next animation starts from index and goes to the oldest
            // remaining entry.
            SyncAppDataDialog.animateProgress(dialog, index, SyncAppDataDialog.getProgressHistory(dialog).get(0));
        }
    }
}

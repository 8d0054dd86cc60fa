/*
 * Copies each animation frame's value into the dialog's progress bar and percent label, so 42
 * shows as 42%.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.gardatix.dho.doc.utility.SyncAppDataDialog;

public final class ProgressUpdateListener
        implements ValueAnimator.AnimatorUpdateListener {
    final SyncAppDataDialog dialog;

    public ProgressUpdateListener(final SyncAppDataDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        // The cast unboxes an Integer, so the animator must produce int values; a float animator
        // would throw ClassCastException.
        int value = (int) valueAnimator.getAnimatedValue();
        dialog.progressBar.setProgress(value);
        dialog.tvProgress.setText(value + "%");

        DebugLog.logInfo(SyncAppDataDialog.getTag(), "smoothProgressBar onAnimationUpdate value: " + value);
        DebugLog.logInfo(SyncAppDataDialog.getTag(), "smoothProgressBar onAnimationUpdate isHandingAnim: " + SyncAppDataDialog.isAnimating(dialog));

    }
}

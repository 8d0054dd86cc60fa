/*
 * Shows a non-cancelable progress dialog with a bar from 0 to 100. updateProgress clamps each
 * value, records distinct non-zero values, and animates the bar from its current value to the new
 * one over 100 ms, but only if no animation is already running. The animating flag is set when an
 * animation starts and is cleared only through setAnimating. Static accessors expose the flag, the
 * history and the animation to code outside the class, and dismiss fills the bar before closing.
 */
package com.gardatix.dho.doc.utility;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardatix.dho.doc.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DebugLog;
import unnamed.ProgressAnimatorListener;
import unnamed.ProgressUpdateListener;

public class SyncAppDataDialog extends Dialog {
    private static final String TAG = SyncAppDataDialog.class.getSimpleName();
    @BindView(R.id.tvProgress)
    public TextView tvProgress;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;

    public static String getTag() {
        return TAG;
    }

    public static void animateProgress(SyncAppDataDialog dialog, int startProgress, int endProgress) {
        dialog.smoothProgressBar(startProgress, endProgress);
    }

    public static boolean isAnimating(SyncAppDataDialog dialog) {
        return dialog.animating;
    }

    /**
     * Returns the value it just stored.
     */
    public static boolean setAnimating(SyncAppDataDialog dialog, boolean animating) {
        dialog.animating = animating;
        return animating;
    }

    public static List<Integer> getProgressHistory(SyncAppDataDialog dialog) {
        return dialog.progressHistory;
    }


    private boolean animating;
    /**
     * Distinct clamped values above 0 in the order they arrived; nothing in this class removes
     * entries.
     */
    private List<Integer> progressHistory;

    public SyncAppDataDialog(Context context) {
        super(context, R.style.Theme_Trans_Dialog);
        this.progressHistory = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 1 is Window.FEATURE_NO_TITLE, which must be requested before setContentView or
        // Android throws.
        this.requestWindowFeature(1);
        this.setContentView(R.layout.dialog_loading);
        this.setCancelable(false);
        // Binding must follow setContentView so the views exist; until onCreate runs, tvProgress
        // and progressBar are null.
        ButterKnife.bind(this);
        this.progressBar.setMax(100);
        this.progressBar.setProgress(0);
    }

    /**
     * Clamps to the range 0 to 100 and then ignores 0. For example, 150 becomes 100, -5 becomes 0
     * and is dropped, and 40 arriving during a running animation is added to the history but does
     * not move the bar now.
     */
    public final void updateProgress(int progress) {
        DebugLog.logInfo(TAG, "updateProgress progress: " + progress);
        boolean hasProgress;
        int clampedProgress;
        if (progress > 100) {
            clampedProgress = 100;
        } else {
            clampedProgress = progress;
            if (progress < 0) {
                clampedProgress = 0;
            }
        }

        if (clampedProgress == 0) {
            hasProgress = false;
        } else {
            hasProgress = true;
        }

        if (hasProgress) {
            if (!this.progressHistory.contains(clampedProgress)) {
                this.progressHistory.add(clampedProgress);
            }

            if (!this.animating) {
                // Starts from whatever value the bar shows, which may be partway through an
                // earlier animation.
                this.smoothProgressBar(this.progressBar.getProgress(), clampedProgress);
            }

        }
    }

    private void smoothProgressBar(int startProgress, int endProgress) {
        DebugLog.logInfo(TAG, "smoothProgressBar smoothProgressBar startProgress: " + startProgress + ", endProgress: " + endProgress);
        // Refuses to start while another animation runs, so at most one animator from this method
        // is active at a time.
        if(!animating) {
            animating = true;
            ValueAnimator animator = ValueAnimator.ofInt(new int[]{startProgress, endProgress});
            animator.setInterpolator(new LinearInterpolator());
            animator.setStartDelay(0L);
            animator.setDuration(100L);
            animator.addUpdateListener(new ProgressUpdateListener(this));
            // The end value goes to the listener together with the dialog.
            animator.addListener(new ProgressAnimatorListener(this, endProgress));
            animator.start();
        }
    }

    @Override
    public void dismiss() {
        // Forces the bar to 100 before closing, even if the last reported progress was lower.
        int progress = this.progressBar.getProgress();
        if (progress < 100) {
            this.progressBar.setProgress(100);
        }

        super.dismiss();
    }
}

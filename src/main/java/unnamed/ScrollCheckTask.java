/*
 * Runnable that, when run, clears the form screen's back-press counter if it is above zero; a zero
 * count is left alone.
 */
package unnamed;

import com.gardatix.dho.doc.activity.ApplicationFormActivity;

public final class ScrollCheckTask implements Runnable {
    final ApplicationFormActivity activity;

    public ScrollCheckTask(ApplicationFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (ApplicationFormActivity.getBackPressCount(activity) > 0) {
            ApplicationFormActivity.resetBackPressCount(activity);
        }
    }
}

/*
 * Timer task that, on each run, asks the activity's handler to process message 1 unless the
 * activity reports itself paused.
 */
package unnamed;

import com.gardatix.dho.doc.activity.ApplicationFormActivity;

import java.util.TimerTask;

public final class ActivationPollTask extends TimerTask {
    final ApplicationFormActivity activity;
    
    public ActivationPollTask(ApplicationFormActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The task only posts a message, so the handler decides what message 1 does. A paused
        // activity gets nothing for that tick, and the task itself stays scheduled.
        if (!ApplicationFormActivity.isPaused(activity)) {
            ApplicationFormActivity.getHandler(activity).sendEmptyMessage(1);
        }
    }
}

/*
 * Queues the background half of a TaskCallback2 at a chosen priority; run calls doInBackground and
 * skips a null callback.
 */
package unnamed;

final class BackgroundCallbackTask extends PriorityTask{
    final TaskCallback2 callback;

    BackgroundCallbackTask(int priority, TaskCallback2 logic) {
        super(priority);
        callback = logic;
    }

    @Override
    public final void run() {
        if (callback != null) {
            callback.doInBackground();
        }
    }
}

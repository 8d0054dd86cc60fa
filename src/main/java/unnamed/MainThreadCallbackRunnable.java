/*
 * Runs the post-execute half of a TaskCallback2, skipping a null callback; BackgroundTasks posts
 * it to the main-thread executor.
 */
package unnamed;

final class MainThreadCallbackRunnable implements Runnable {
    final TaskCallback2 callback;
    MainThreadCallbackRunnable(TaskCallback2 logic) {
        callback = logic;
    }

    @Override
    public final void run() {
        if (callback != null) {
            callback.onPostExecute();
        }
    }
}

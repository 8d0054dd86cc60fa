/*
 * Hands a TaskCallback2 to the shared TaskExecutor: one method posts onPostExecute to the main
 * thread, the other queues doInBackground on the priority pool. Any exception during lookup or
 * submission is printed and swallowed, so callers get no error signal.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class BackgroundTasks {

    public static void postToMainThread(TaskCallback2 taskCallback) {
        try {
            TaskExecutor instance = TaskExecutor.getInstance();
            Executor executor = instance.mainExecutor;
            Runnable r = new MainThreadCallbackRunnable(taskCallback);
            executor.execute(r);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void submitWithPriority(int priority, TaskCallback2 taskCallback) {
        try {
            TaskExecutor instance = TaskExecutor.getInstance();
            PriorityThreadPoolExecutor priorityThreadPoolExecutor = instance.priorityPool;
            // Passing a PriorityTask subclass lets the pool keep this priority rather than
            // substituting its default.
            Runnable runnable = new BackgroundCallbackTask(priority, taskCallback);
            priorityThreadPoolExecutor.submit(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

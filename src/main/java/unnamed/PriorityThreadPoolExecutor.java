/*
 * A thread pool whose waiting tasks sit in a PriorityBlockingQueue ordered by
 * PriorityFuture.compareTo, so the highest priority runs next. submit wraps each command in a
 * PriorityFuture before calling execute. Anything that reaches the queue must be a PriorityFuture,
 * because compareTo casts to that type.
 */
package unnamed;

import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class PriorityThreadPoolExecutor extends ThreadPoolExecutor {

    public PriorityThreadPoolExecutor(int poolSize, int maxSize, TimeUnit timeUnit, ThreadFactory threadFactory) {
        // The queue is unbounded, so the pool never grows beyond poolSize threads; idle threads
        // above the core size time out after 60 units.
        super(poolSize, maxSize, 60, timeUnit, new PriorityBlockingQueue<>(), threadFactory);
    }

    @Override
    public final Future<?> submit(Runnable command) {
        PriorityTask priorityTask;
        // Only a PriorityTask keeps its own priority. Otherwise a new PriorityTask with
        // DEFAULT_PRIORITY that runs the command is queued.
        if (command != null && command instanceof PriorityTask) {
            priorityTask = (PriorityTask) command;
        } else {
            int priority = ImageConstants.DEFAULT_PRIORITY;
            priorityTask = new PriorityTask(priority) {
                @Override
                public void run() {
                    command.run();
                }
            };
        }
        PriorityFuture priorityFuture = new PriorityFuture(priorityTask);
        execute(priorityFuture);
        // The future completes with a null result once the task has run.
        return priorityFuture;
    }
}

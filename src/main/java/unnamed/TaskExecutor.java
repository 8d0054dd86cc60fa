/*
 * A lazily created singleton holding the app's executors: a priority pool, a FIFO background pool
 * and a main-thread executor. getInstance uses double-checked locking on a volatile field, so only
 * one instance is built even when threads race. Both pools are sized at twice the processor count.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

    private static volatile TaskExecutor instance;

    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    public static final int cpuCount = Runtime.getRuntime().availableProcessors();

    final PriorityThreadPoolExecutor priorityPool;

    private final ThreadPoolExecutor backgroundPool;

    final Executor mainExecutor;

    private TaskExecutor() {
        PriorityThreadFactory threadFactory = new PriorityThreadFactory();
        // Core and maximum sizes are equal, so the pool is fixed: 4 processors give 8 threads,
        // with a 60-second keep-alive.
        priorityPool = new PriorityThreadPoolExecutor(
                cpuCount * 2, cpuCount * 2,
                TimeUnit.SECONDS,
                threadFactory
        );
        // Shares the thread factory, so its threads also start at priority 10, but its tasks run
        // in arrival order.
        backgroundPool = new ThreadPoolExecutor(
                cpuCount * 2, cpuCount * 2,
                60L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                threadFactory
        );
        mainExecutor = new MainThreadExecutor();
    }
}

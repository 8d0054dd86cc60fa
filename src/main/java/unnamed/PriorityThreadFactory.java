/*
 * Creates plain threads whose body first applies priority 10 through PriorityRunnable and then
 * runs the pool's worker.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class PriorityThreadFactory implements ThreadFactory {

    // android.os.Process.THREAD_PRIORITY_BACKGROUND
    final int priority = 10;

    @Override
    public final Thread newThread(Runnable r) {
        PriorityRunnable runnable = new PriorityRunnable(this, r);
        return new Thread(runnable);
    }
}

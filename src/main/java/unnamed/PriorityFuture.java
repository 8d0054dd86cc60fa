/*
 * Wraps a PriorityTask for the pool's priority queue; compareTo returns the other task's priority
 * minus this one's, so higher priorities sort first (5 against 3 gives -2).
 */
package unnamed;

import java.util.concurrent.FutureTask;

final class PriorityFuture extends FutureTask<PriorityTask> implements Comparable {
    private final PriorityTask task;

    @Override
    public final int compareTo(Object o) {
        PriorityFuture other = (PriorityFuture) o;
        int target = task.priority;
        int current = other.task.priority;
        int result = current - 1 - (target - 1);
        return result;
    }

    public PriorityFuture(PriorityTask ptask) {
        super(ptask, null);
        task = ptask;
    }
}

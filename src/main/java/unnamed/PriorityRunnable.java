/*
 * Sets the OS thread priority from the factory, ignoring any failure, then runs the wrapped
 * command on the same thread.
 */
package unnamed;

final class PriorityRunnable implements Runnable {
    final PriorityThreadFactory factory;
    final Runnable task;
    PriorityRunnable(PriorityThreadFactory threadFactory, Runnable command){
        factory = threadFactory;
        task = command;
    }

    @Override
    public final void run() {
        try {
            android.os.Process.setThreadPriority(factory.priority);
        } catch (Throwable e){
            // ignored
        }

        task.run();
    }
}

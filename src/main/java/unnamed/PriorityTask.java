/*
 * A Runnable that carries an int priority for PriorityFuture ordering; run does nothing unless a
 * subclass overrides it.
 */
package unnamed;

public class PriorityTask implements Runnable {
    final int priority;

    public PriorityTask(int priko) {
        priority = priko;
    }

    @Override
    public void run() {

    }
}

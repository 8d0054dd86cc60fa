/*
 * Runnable posted after each vibration run that starts the next run through the player, unless the
 * finished task was cancelled.
 */
package unnamed;

final class VibrationRestartTask implements Runnable {
    final VibrationTask task;

    VibrationRestartTask(VibrationTask task) {
        this.task = task;
    }

    @Override
    public final void run()
    {
        if (!task.isCancelled())
        {
            task.player.startVibration();
        }
    }
}

/*
 * AsyncTask that starts one vibration pattern in the background and returns how long to wait;
 * onPostExecute then posts a VibrationRestartTask to start the next run after that delay. The
 * chain repeats until the current task is cancelled.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Handler;

@SuppressWarnings("rawtypes")
final class VibrationTask extends AsyncTask {
    final RingtonePlayer player;

    private VibrationTask(RingtonePlayer player) {
        this.player = player;
    }

    VibrationTask(RingtonePlayer player, byte ignored) {
        this(player);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        VibrationPattern pattern = ((VibrationPattern[]) params)[0];
        int onMs = pattern.onMs;
        int offMs = pattern.offMs;
        int shortMs = pattern.shortMs;
        // Vibrator patterns alternate off and on times starting with off, so this vibrates for
        // onMs, offMs, onMs and onMs with shortMs pauses between; -1 means no repeat.
        long[] timings = {0L, onMs, shortMs, offMs, shortMs, onMs, shortMs, onMs};
        player.vibrator.vibrate(timings, -1);

        // The sum holds one more shortMs than the pattern, so each run ends with a pause: with
        // defaults 200+200+500+200+200+200+200+200 = 1900 ms against a 1700 ms pattern.
        return (onMs + shortMs + offMs + shortMs + onMs + shortMs + onMs + shortMs);
    }

    @Override
    protected final void onPostExecute(Object o) {
        Integer totalTime = (Integer)o;
        // onPostExecute runs on the main thread, so the Handler posts to the main looper.
        Handler handler = new Handler();
        // If the task is cancelled meanwhile, the posted runnable does nothing.
        handler.postDelayed(new VibrationRestartTask(this), totalTime.intValue());
    }
}

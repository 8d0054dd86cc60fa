package unnamed;

import android.os.Handler;
import android.widget.TextView;

import com.gardatix.dho.doc.view.CustomCameraControllerView;

import java.util.concurrent.TimeUnit;

/**
 * Recording time of CustomCameraControllerView: while counting, each run adds one second and shows
 * it as mm:ss, then runs again a second later.
 */
public final class RecordingTimer implements Runnable {
    final CustomCameraControllerView view;
    public TextView timerView;
    public Handler handler = new Handler();
    public boolean counting;
    public long timeMillis;
    public long timeSeconds;

    public RecordingTimer(CustomCameraControllerView view, TextView timerView) {
        this.view = view;
        this.timerView = timerView;
    }

    @Override
    public final void run() {
        if (!counting) {
            return;
        }
        timeMillis += 1000;
        timeSeconds = timeMillis / 1000;
        timerView.setText(String.format("%02d:%02d", TimeUnit.SECONDS.toMinutes(timeSeconds), timeSeconds % 60));
        handler.postDelayed(this, 1000L);
    }
}

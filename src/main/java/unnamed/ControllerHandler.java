package unnamed;

import android.os.Handler;
import android.os.Message;

import com.gardatix.dho.doc.view.VideoControllerView;

/**
 * Handler of VideoControllerView: 1 detaches the controller, 2 refreshes the progress once a second
 * while shown and playing, and 3 clears the showing flag after the detach.
 */
public final class ControllerHandler extends Handler {
    final VideoControllerView view;

    public ControllerHandler(VideoControllerView view) {
        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                VideoControllerView.removeFromAnchor(view);
                return;
            case 2:
                int position = VideoControllerView.updateProgressOf(view);
                PlayerControl player = VideoControllerView.getPlayer(view);
                if (!VideoControllerView.isUserSeeking(view) && VideoControllerView.isShowing(view) && player != null && player.isPlaying()) {
                    sendMessageDelayed(obtainMessage(2), 1000 - (position % 1000));
                }
                return;
            case 3:
                VideoControllerView.clearShowing(view);
                return;
            default:
                return;
        }
    }
}

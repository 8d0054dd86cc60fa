/*
 * Links the seek bar to the controller view. A drag raises a seeking flag on the controller, each
 * user change moves the player and the time label, and letting go clears the flag and redraws
 * progress and the play/pause button.
 */
package unnamed;

import android.widget.SeekBar;
import android.widget.TextView;

import com.gardatix.dho.doc.view.VideoControllerView;

/**
 * Seek bar listener of VideoControllerView: user drags seek the player and show the new time, and
 * progress updates pause while dragging.
 */
public final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final VideoControllerView view;

    public ProgressSeekListener(VideoControllerView view) {
        this.view = view;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        VideoControllerView.showController(view);
        VideoControllerView.setUserSeeking(view, true);
        // Drops any pending message 2 from the controller's handler while the finger is down.
        VideoControllerView.getHandler(view).removeMessages(2);
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        PlayerControl player = VideoControllerView.getPlayer(view);
        // Changes made by code rather than by the user return here, so progress redraws never seek
        // the player.
        if (!fromUser || player == null) {
            return;
        }
        player.setPosition(progress);
        TextView timeView = VideoControllerView.getTimeView(view);
        if (timeView != null) {
            timeView.setText(VideoControllerView.formatTimeOf(view, progress));
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        VideoControllerView.setUserSeeking(view, false);
        VideoControllerView.updateProgressOf(view);
        VideoControllerView.updatePlayPauseButtonOf(view);
        VideoControllerView.showController(view);
    }
}

package unnamed;

import android.view.View;

import com.gardatix.dho.doc.view.VideoControllerView;

/**
 * Options button of VideoControllerView: resets the player, which for VideoViewActivity releases it
 * and closes the screen.
 */
public final class OptionsClickListener implements View.OnClickListener {
    final VideoControllerView view;

    public OptionsClickListener(VideoControllerView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        PlayerControl player = VideoControllerView.getPlayer(view);
        if (player != null) {
            player.reset();
        }
    }
}

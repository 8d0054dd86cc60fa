/*
 * Error listener attached to each new player. Every error first restores the audio mode. For the
 * server-died error (100) it marks the player unprepared, releases it and returns true, so no
 * completion call follows. Any other error returns false, which makes MediaPlayer call its
 * completion listener.
 */
package unnamed;

import android.media.MediaPlayer;

import com.gardatix.dho.doc.HealthyApplication;

final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
final MessagePlayer player;
public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
    int serverDiedError = 100;
    this.player.restoreAudioMode();
    if(what == serverDiedError) {
        this.player.prepared = false;
        this.player.mediaPlayer.release();
    this.player.mediaPlayer.setWakeMode(HealthyApplication.getInstance().getApplicationContext(), 1);
        return true;
    }

    StringBuilder errorBuilder = new StringBuilder("Error: ");
    errorBuilder.append(what);
    errorBuilder.append(",");
    errorBuilder.append(extra);
    return false;
}

PlayerErrorListener(MessagePlayer player) {
    super();
    this.player = player;
}
}

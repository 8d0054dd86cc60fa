/*
 * Completion listener that preparePlayer attaches. play replaces it with PlayerResetListener after
 * starting, and its onCompletion only reads the player's callback.
 */
package unnamed;

import android.media.MediaPlayer;

final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
  final MessagePlayer player;
  public final void onCompletion(MediaPlayer mediaPlayer) {
    if(this.player.callback != null) {
      PlaybackCallback currentCallback = this.player.callback;
    }
  }

  PlayerCompletionListener(MessagePlayer player) {
    super();
    this.player = player;
  }
}

/*
 * Completion listener that play installs once a message has started. On completion it clears the
 * player's playingSerialNum, so no message counts as playing any more. For one device model it
 * first waits three seconds on the calling thread.
 */
package unnamed;

import android.media.MediaPlayer;

import com.quarovex.freeppsdk.util.SystemInfo;

final class PlayerResetListener implements MediaPlayer.OnCompletionListener {
  final MessagePlayer player;
  public final void onCompletion(MediaPlayer mediaPlayer) {
    String deviceModel = SystemInfo.getDeviceModel();
    if("5860A".equalsIgnoreCase(deviceModel)) {
      try {
        Thread.sleep(3000);
      }
      catch(InterruptedException e) {
        e.printStackTrace();
      }
    }

    this.player.playingSerialNum = ((String)null);
    StringBuilder logBuilder = new StringBuilder("+++++> setOnCompletionListener >>> mPlayingMmsSerialNum: ");
    logBuilder.append(this.player.playingSerialNum);
  }

  PlayerResetListener(MessagePlayer player) {
    super();
    this.player = player;
  }
}

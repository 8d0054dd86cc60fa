/*
 * MediaPlayer completion listener that tells the given TaskCallback playback is done; the player
 * and RejectReason it stores are not read here.
 */
package unnamed;

import android.media.MediaPlayer;

public final class RingtoneCompletionListener implements MediaPlayer.OnCompletionListener {
    final RejectReason callback;
    final RingtonePlayer ringtonePlayer;
    final TaskCallback listener;

    public RingtoneCompletionListener(RingtonePlayer ringtonePlayer, TaskCallback listener, RejectReason callback) {
        this.ringtonePlayer = ringtonePlayer;
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        // A null listener makes completion a no-op.
        if(listener != null) {
            listener.onDone();
        }
    }

}

/*
 * MediaPlayer error listener that tells the given TaskCallback playback is done; the player and
 * RejectReason it stores are not read here.
 */
package unnamed;

import android.media.MediaPlayer;

public final class RingtoneErrorListener implements MediaPlayer.OnErrorListener {
	final RejectReason callback;
	final RingtonePlayer ringtonePlayer;
	final TaskCallback listener;

	public RingtoneErrorListener(RingtonePlayer ringtonePlayer, TaskCallback listener, RejectReason callback) {
		this.ringtonePlayer = ringtonePlayer;
		this.listener = listener;
		this.callback = callback;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		if(listener != null) {
			listener.onDone();
		}
		// Returning false reports the error as unhandled, so MediaPlayer then calls its completion
		// listener.
		return false;
	}
}

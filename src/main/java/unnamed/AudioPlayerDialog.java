/*
 * Plays one audio file in a dialog with no title bar, whose only content is a disabled seek bar,
 * using the media player of the given MessagePlayer. show resets and synchronously prepares that
 * player, sets the bar's maximum to the duration and starts playback before it shows the dialog.
 * When playback completes, the bar is filled and the dialog dismissed. Every dismissal stops the
 * player and re-enables the caller's buttons, and a failed start runs the same steps without
 * showing the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.widget.SeekBar;

/**
 * Plays a recorded voice introduction in a small dialog with a progress bar, through the screen's
 * MessagePlayer. Closing the dialog stops the playback and calls the ButtonStateCallback; the end
 * of the recording closes it.
 */
public final class AudioPlayerDialog implements DialogInterface.OnDismissListener, MediaPlayer.OnCompletionListener {
    public Dialog dialog;
    final String path;
    final MessagePlayer player;
    final ButtonStateCallback callback;
    final SeekBar progressBar;

    public AudioPlayerDialog(Context context, String path, MessagePlayer player, ButtonStateCallback callback) {
        this.path = path;
        this.player = player;
        this.callback = callback;
        this.dialog = new Dialog(context);
        // Feature 1 is Window.FEATURE_NO_TITLE, which has to be requested before setContentView.
        this.dialog.requestWindowFeature(1);
        this.progressBar = new SeekBar(context);
        // Disabled so the user cannot drag it; the bar only shows progress.
        this.progressBar.setEnabled(false);
        this.dialog.setContentView(this.progressBar);
        this.dialog.setOnDismissListener(this);
    }

    public final void show() {
        try {
            // Reset comes first so the shared player accepts a new data source whatever state it
            // was left in.
            player.mediaPlayer.reset();
            player.mediaPlayer.setDataSource(path);
            player.mediaPlayer.prepare();
            player.mediaPlayer.setOnCompletionListener(this);
            progressBar.setMax(player.mediaPlayer.getDuration());
            player.mediaPlayer.start();
        } catch (Exception e) {
            DebugLog.logDebug("AudioPlayerDialog", "play: " + e.getMessage());
            // Called directly because the dialog is not showing yet, so its dismiss listener would
            // not fire; this still stops the player and re-enables the buttons.
            onDismiss(dialog);
            return;
        }
        dialog.show();
    }

    public final boolean isShowing() {
        return dialog.isShowing();
    }

    public final void dismiss() {
        dialog.dismiss();
    }

    /**
     * Playback position in milliseconds.
     */
    public final int getCurrentPosition() {
        return player.getPosition();
    }

    public final int getPlaybackPosition() {
        return getCurrentPosition();
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        // Sets the bar to its maximum, which is the duration, before closing.
        progressBar.setProgress(progressBar.getMax());
        dismiss();
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        player.stop();
        if (callback != null) {
            callback.enableButtons();
        }
    }
}

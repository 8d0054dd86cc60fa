/*
 * Lazy singleton that plays call sounds through one shared MediaPlayer: a one-shot ringback on the
 * voice call stream, a looping ringtone on the ring stream with vibration, and a looping busy
 * tone. Each play method sets state, resets the player and clears its completion listener before
 * loading a raw resource, so a new sound replaces the current one. Vibration runs as a chain of
 * VibrationTask runs that restart each other until cancelVibration cancels the current task.
 * stopRinging resets state to 0, ends vibration and stops the player if it is playing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.gardatix.dho.doc.HealthyApplication;

import com.gardatix.dho.doc.R;
import java.io.IOException;

public class RingtonePlayer {
    public static final String TAG = "dum";

    private static final long[] VIBRATION_PATTERN = { 800, 500, 800, 500 };

    private static RingtonePlayer instance = null;

    /**
     * Current sound: 0 when idle, otherwise a VideoState value or the caller's stateRing;
     * stopBusyTone reads it.
     */
    public volatile int state = 0;
    public MediaPlayer mediaPlayer = null;
    Vibrator vibrator = null;
    private VibrationTask vibrationTask;

    private VibrationPattern vibrationPattern;

    private RingtonePlayer() {
        Context context = HealthyApplication.getInstance().getApplicationContext();
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setScreenOnWhilePlaying(true);
    }

    /**
     * Not synchronized; the first call creates the instance and later ones reuse it.
     */
    public static RingtonePlayer getInstance() {
        if (instance == null) {
            instance = new RingtonePlayer();
        }
        return instance;
    }
    
    private static void requestAudioFocus2() {
        Context context = HealthyApplication.getInstance().getApplicationContext();
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Requests transient focus on the voice call stream with no focus listener, so focus
        // changes are not reported back.
        am.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }
   
    private static void stopMusicService() {
        // Broadcasts a stop command on the music service command action to ask a music player to
        // stop.
        Intent intent = new Intent("com.android.music.musicservicecommand");
        intent.putExtra("command", "stop");
        HealthyApplication.getInstance().getApplicationContext().sendBroadcast(intent);
    }

    /**
     * Unlike the other play methods, ringback neither stops music nor requests audio focus.
     */
    public final void playRingback() {
        state = VideoState.RINGBACK;
        mediaPlayer.reset();

        mediaPlayer.setOnCompletionListener(null);

        Resources resources = HealthyApplication.getInstance().getApplicationContext().getResources();
        AssetFileDescriptor afd = resources.openRawResourceFd(R.raw.ringback_tone);
        try {
 
            // Plays from the resource's offset and length within the package file.
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            // Plays once; nothing is notified at the end since the completion listener was
            // cleared.
            mediaPlayer.setLooping(false);
            mediaPlayer.prepare();
            mediaPlayer.start();
            if (afd != null) {
                afd.close();
            }
        } catch (Exception e) {
            DebugLog.logDebug(TAG, "--- play ringback Exception ---" + e);
        }


    }

    private AudioManager audioManager;

    public final void playRing(int stateRing) {
        DebugLog.logDebug(TAG, "--- play playRing");
        stopMusicService();
        requestAudioFocus2();
        Context context = HealthyApplication.getInstance().getApplicationContext();
        Resources res = context.getResources();
        AssetFileDescriptor afd = res.openRawResourceFd(R.raw.ringtone);

        mediaPlayer.reset();
       
        state = stateRing;

        mediaPlayer.setOnCompletionListener(null);

        try {
            // The ringer mode decides the action: silent plays nothing, vibrate only vibrates,
            // normal plays the looping ringtone and also vibrates.
            audioManager = (AudioManager) HealthyApplication.getInstance().getApplicationContext().getSystemService("audio");
            switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                DebugLog.logDebug(TAG, "Silent mode");
                // state keeps stateRing here even though nothing plays.
                afd.close();
                return;
                
            case AudioManager.RINGER_MODE_VIBRATE:
            	DebugLog.logDebug(TAG, "vibrate mode");
            	afd.close();
            	// A running vibration chain is left alone, so repeated calls don't start a second
            	// one.
            	if (vibrationTask == null) {
                    startVibration();
            	}
            	break;
            case AudioManager.RINGER_MODE_NORMAL:
            	mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            	mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            	mediaPlayer.setLooping(true);
            	mediaPlayer.prepare();
            	mediaPlayer.start();
            	if (vibrationTask == null) {
            		startVibration();
            	}
            	if (afd != null) {
                    afd.close();
            	}
            	DebugLog.logDebug(TAG, "Normal mode");
            	break;
            }
        } catch (IOException e) {
            DebugLog.logDebug(TAG, (new StringBuilder()).append("play ringtone IOException:")
                    .append(e.toString()).toString());
            return;
        }

    }

    /**
     * Cancelling the task ends the restart chain, since VibrationRestartTask checks isCancelled,
     * and vibrator.cancel stops any pattern still running.
     */
    private void cancelVibration() {
        if (vibrationTask != null) {
            vibrationTask.cancel(true);
            vibrationTask = null;
            if (vibrator != null) {
                vibrator.cancel();
            }
        }
    }

    public final void stopRinging() {
        // State is cleared first, and vibration is cancelled even when the player is idle.
        state = 0;
        cancelVibration();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            try {
                mediaPlayer.stop();
            } catch (Exception ep) {
                DebugLog.logDebug(TAG, (new StringBuilder())
                        .append("--- stopRinging Exception:").append(ep.toString()).append("")
                        .toString());
            }
        }
    }

    public final void playBusyTone() {
        state = VideoState.BUSY;

        stopMusicService();
        requestAudioFocus2();
        Resources resources = HealthyApplication.getInstance().getApplicationContext().getResources();
        AssetFileDescriptor afd = resources.openRawResourceFd(R.raw.busy_tone);
        mediaPlayer.reset();

        mediaPlayer.setOnCompletionListener(null);
        try {
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            mediaPlayer.start();
            afd.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void stopBusyTone() {
        // Stops only when the busy tone is the current sound, so a ringtone or ringback started
        // since is left playing.
        if (VideoState.BUSY == state) {
            stopRinging();
        }
    }

    /**
     * Package-private so VibrationRestartTask can start the next run; each call replaces
     * vibrationTask, which cancelVibration then targets.
     */
    final void startVibration() {
        vibrationPattern = new VibrationPattern();
        vibrationTask = new VibrationTask(this, (byte) 0);
        vibrationTask.execute(new VibrationPattern[] {vibrationPattern});
    }
}

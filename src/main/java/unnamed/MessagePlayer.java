/*
 * Plays one recorded message at a time through the MediaPlayer of a single shared instance, which
 * the static block creates. play checks the path and message id and marks the state as playing.
 * preparePlayer then swaps in a fresh player, picks the stream from a stored preference and
 * prepares it synchronously. On success the player starts; on failure the state and serial are
 * cleared. stop and the error listener both call restoreAudioMode, which undoes a switch to
 * in-call mode only when preparePlayer made that switch.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;

import com.quarovex.freeppsdk.util.DeviceUtil;
import com.quarovex.freeppsdk.util.Print;
import com.gardatix.dho.doc.HealthyApplication;

import java.io.File;
import java.io.IOException;

public class MessagePlayer {
  public static final String TAG;
  public static final long[] VIBRATE_PATTERN_A;
  public static final long[] VIBRATE_PATTERN_B;
  public static final long[] VIBRATE_PATTERN_C;
  public static Uri[] RINGTONE_URIS;
  public static Uri[] FALLBACK_URIS;
  private Vibrator vibrator;
  /**
   * Created once in the static block. The constructor fetches system services through
   * HealthyApplication's instance, so that instance must exist when this class is first used.
   */
  private static MessagePlayer instance;
  private ToneGenerator toneGenerator;
  PlaybackCallback callback;
  /**
   * Message id of the message now playing. It is null when idle, after stop, after a failed play,
   * and after PlayerResetListener runs.
   */
  public String playingSerialNum;

  private AudioManager audioManager;
  public MediaPlayer mediaPlayer;
  /**
   * Result of the last preparePlayer call; play starts the player only when this is true.
   */
  public boolean prepared;
  /**
   * 0 when idle and RecordState.PLAYING while play has a message going. It is volatile so that a
   * read on another thread sees the latest write.
   */
  private volatile int state;
  /**
   * True only while this class has put the audio manager into in-call mode, so restoreAudioMode
   * leaves a mode set elsewhere alone.
   */
  private boolean audioModeChanged;

  /**
   * Position in milliseconds as MediaPlayer reports it, or 0 when there is no player.
   */
  public final int getPosition() {
    int position = 0;
    if(this.mediaPlayer != null) {
      position = this.mediaPlayer.getCurrentPosition();
    }

    return position;
  }

  static {
    TAG = "ekx";
    VIBRATE_PATTERN_A = null;
    VIBRATE_PATTERN_B = null;
    VIBRATE_PATTERN_C = null;
    RINGTONE_URIS = new Uri[1];
    FALLBACK_URIS = new Uri[1];
    instance = new MessagePlayer();
  }

  public MessagePlayer() {
    super();
    this.mediaPlayer = null;
    this.toneGenerator = null;
    this.vibrator = null;
    this.prepared = false;
    this.callback = null;
    this.state = 0;
    this.audioModeChanged = false;
    this.vibrator = (Vibrator)HealthyApplication.getInstance().getApplicationContext().getSystemService("vibrator");
    this.toneGenerator = new ToneGenerator(3, 80);
    this.mediaPlayer = new MediaPlayer();
    this.mediaPlayer.setScreenOnWhilePlaying(true);
    this.audioManager = (AudioManager)HealthyApplication.getInstance().getApplicationContext().getSystemService("audio");
  }

  public static MessagePlayer getInstance() {
    return instance;
  }

  /**
   * pause leaves state unchanged, so a paused player still counts as playing here and gets
   * stopped.
   */
  public final void stopIfPlaying() {
    if(this.state == RecordState.PLAYING) {
      this.stop();
    }
  }

  final void restoreAudioMode() {
    // The flag is cleared before the mode goes back to normal (0), so a second call does nothing.
    if(this.audioModeChanged) {
      this.audioModeChanged = false;
      Print.w("ekx", "setAudioNormal");
      this.audioManager.setMode(0);
    }
  }

  // Stop a media play if playing
  public final void stop() {
    // The state goes to idle before anything else, so stopIfPlaying sees idle even if stopping the
    // player throws.
    this.state = 0;
    this.stopVibrate();
    if(this.mediaPlayer != null) {
      try {
        this.mediaPlayer.stop();
        // Listeners are removed so that a stopped player reports no late completion or error to
        // this object.
        this.mediaPlayer.setOnErrorListener(null);
        this.mediaPlayer.setOnCompletionListener(null);
        this.mediaPlayer.setOnPreparedListener(null);
        // Cleared here, and also in the catch below if stopping fails.
        this.playingSerialNum = null;
      }
      catch(Exception e) {
        // A failed stop is logged, and the serial is still cleared.
        Print.d("ekx", "--- stopRinging Exception:" + e.toString());
        this.playingSerialNum = null;
      }
    }
    this.restoreAudioMode();
  }

  // Pause the media if playing
  public final void pause() {
    // A player that is not playing is left as it is.
    if(this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
      try {
        this.mediaPlayer.pause();
      }
      catch(Exception e) {
        Print.d("ekx", "--- stopRinging Exception:" + e.toString());
      }
    }
  }

  private void stopVibrate() {
    if(this.vibrator != null) {
      this.vibrator.cancel();
    }
  }

  private void preparePlayer(Context context, String audioQuoteChoice) {
    String filePath = audioQuoteChoice;
    if(TextUtils.isEmpty(filePath)) {
      return;
    }

    try {
      // The old player is reset and released and a new one built. Each play therefore starts from
      // MediaPlayer's idle state with no listeners left from the previous file.
      this.mediaPlayer.reset();
      this.mediaPlayer.release();
      this.mediaPlayer = new MediaPlayer();
      this.mediaPlayer.setScreenOnWhilePlaying(true);
      if(filePath.startsWith("content://") || filePath.contains("android.resource://")) {
        this.mediaPlayer.setDataSource(HealthyApplication.getInstance().getApplicationContext(), Uri.parse(filePath));
      }
      else {
        this.mediaPlayer.setDataSource(filePath);
      }

      // With the earphone preference set, audio goes to the voice-call stream (0); otherwise it
      // uses the music stream (3). If DeviceUtil reports no voice-call stream support and the mode
      // is not already in-call (2), the mode is switched, and audioModeChanged records that it
      // must be undone.
      if(PrefHelper.getBooleanPref(context, "key.play.voice.mms.in.earphone")) {
        this.mediaPlayer.setAudioStreamType(0);
        if(!DeviceUtil.isSupportStreamVoiceCall() && 2 != this.audioManager.getMode()) {
          this.audioModeChanged = true;
          Print.w("ekx", "SetAudioManager AudioManager.MODE_IN_CALL");
          this.audioManager.setMode(2);
        }
      }
      else {
        this.mediaPlayer.setAudioStreamType(3);
      }
      // prepare() blocks until the source is ready. The listeners are attached only after it
      // succeeds.
      this.mediaPlayer.prepare();
      this.mediaPlayer.setOnCompletionListener(new PlayerCompletionListener(this));
      this.mediaPlayer.setOnErrorListener(new PlayerErrorListener(this));
      this.prepared = true;
    }
    catch(IOException e) {
      this.prepared = false;
      return;
    }
    catch(IllegalArgumentException e) {
      this.prepared = false;
    }
  }

  // Play a media file from path.
  public final void play(Context context, MessageRec msg, String path) {
    // Play is refused without error when the path or message id is empty, the file does not exist,
    // or the player is already playing.
    if(!TextUtils.isEmpty(path) && !TextUtils.isEmpty(msg.msgId) && new File(path).exists() != false && !this.mediaPlayer.isPlaying()) {
      this.state = RecordState.PLAYING;
      this.playingSerialNum = msg.msgId;
      StringBuilder logBuilder = new StringBuilder("+++++> isPlaying: ");
      logBuilder.append(this.mediaPlayer.isPlaying());
      logBuilder.append(" >>> mPlayingMmsSerialNum: ");
      logBuilder.append(this.playingSerialNum);
      logBuilder.append(" >>> filePath: ");
      logBuilder.append(path);
      this.preparePlayer(context, path);
      if(this.prepared) {
        this.mediaPlayer.start();
        // Set after start, this replaces the PlayerCompletionListener installed in preparePlayer,
        // so completion clears playingSerialNum.
        this.mediaPlayer.setOnCompletionListener(new PlayerResetListener(this));
      }
      else {
        // A failed prepare undoes the playing state, the serial and any switch to in-call mode.
        this.state = 0;
        this.playingSerialNum = null;
        this.restoreAudioMode();
      }
    }
  }
}

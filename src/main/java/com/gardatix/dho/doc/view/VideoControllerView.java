/*
 * A media controller overlay that inflates a bar of play/pause, skip and options buttons, a seek
 * bar and a time label, and sits on top of an anchor view group. The caller sets the anchor first
 * (which builds the layout and the time formatter), then the PlayerControl, then calls show().
 * show() attaches the view once, refreshes the icons and progress, and posts numbered messages to
 * a ControllerHandler built around this view. Public static accessors let the listener and handler
 * classes read and change the private state, such as the seeking and gesture flags, the showing
 * flag and progress updates.
 */
package com.gardatix.dho.doc.view;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Formatter;
import java.util.Locale;

import com.gardatix.dho.doc.R;

import unnamed.ControllerHandler;
import unnamed.DebugLog;
import unnamed.GestureCallback;
import unnamed.OptionsClickListener;
import unnamed.PlayPauseListener;
import unnamed.PlayerControl;
import unnamed.ProgressSeekListener;
import unnamed.SkipClickListener;
import unnamed.VolumeGestureListener;

public class VideoControllerView extends FrameLayout implements GestureCallback {
  private PlayerControl player;
  private boolean showing;
  public boolean pendingShow = false;
  private boolean userSeeking = false;
  private boolean gestureActive = false;
  private StringBuilder formatBuilder;
  private Formatter formatter;
  private Activity activity;
  private View controlsView;
  private TextView timeView;
  public SeekBar seekBar;
  private ViewGroup anchorView;
  private ImageButton optionsButton;
  private ImageButton playPauseButton;
  private ImageButton skipButton;
  private View sideBar;
  private View bottomBar;
  /**
   * One handler for the view's lifetime, so the removeMessages calls in show() and
   * removeFromAnchor() act on the same queue as the messages they replace.
   */
  private Handler handler = new ControllerHandler(this);
  private GestureCallback gestureCallback;
  private GestureDetector gestureDetector;
  private AudioManager audioManager;
  private int maxVolume;

  private SeekBar.OnSeekBarChangeListener seekBarListener = new ProgressSeekListener(this);
  private View.OnClickListener            optionsClickListener = new OptionsClickListener(this);
  private View.OnClickListener               playPauseListener = new PlayPauseListener(this);
  private View.OnClickListener               skipListener = new SkipClickListener(this);

  /**
   * Each static accessor takes the view as an argument and reads or writes its private state; the
   * setters return the value they were given.
   */
  public static Handler getHandler(VideoControllerView that) {
    return that.handler;
  }

  public static String formatTimeOf(VideoControllerView that, int position) {
    return that.formatTime( position );
  }

  public static boolean setGestureActive(VideoControllerView that, boolean active) {
    that.gestureActive = active;
    return active;
  }

  public static PlayerControl getPlayer(VideoControllerView that) {
    return that.player;
  }

  public static boolean setUserSeeking(VideoControllerView that, boolean seeking) {
    that.userSeeking = seeking;
    return seeking;
  }

  public static TextView getTimeView(VideoControllerView that) {
    return that.timeView;
  }

  public static boolean isUserSeeking(VideoControllerView that) {
    return that.userSeeking;
  }

  public static void showController(VideoControllerView that) {
    that.show();
  }

  public static boolean isGestureActive(VideoControllerView that) {
    return that.gestureActive;
  }

  public static int updateProgressOf(VideoControllerView that) {
    return that.updateProgress();
  }

  public static void updatePlayPauseButtonOf(VideoControllerView that) {
    that.updatePlayPauseButton();
  }

  public static boolean isShowing(VideoControllerView that) {
    return that.showing;
  }

  /**
   * Only clears the flag and does not detach the view, so show() will add it to the anchor again
   * on its next call.
   */
  public static boolean clearShowing(VideoControllerView that) {
    that.showing = false;
    return false;
  }

  private VideoControllerView(Activity activity2) {
    super(activity2);
    this.activity = activity2;
  }

  /**
   * The only public way to construct the view; the byte argument is ignored and the private
   * constructor only stores the activity.
   */
  public VideoControllerView(Activity activity2, byte unused) {
    this(activity2);
  }

  /**
   * Detach the controller from its anchor and schedule a follow-up message
   * 
   * @param  that    VideoControllerView
   */
  public static void removeFromAnchor(VideoControllerView that) {
    // Without an anchor there is nothing to detach and no message is scheduled.
    if (that.anchorView != null) {
      try {
        that.anchorView.removeView(that);
        // Drops any queued message 2 once the view has left its parent; if removeView throws, that
        // message stays queued.
        that.handler.removeMessages(2);
      } catch (IllegalArgumentException ex) {
        // the controller was not attached
      }
      // The message is obtained before removeMessages runs, and removeMessages only removes queued
      // messages, so this new one survives and at most one message 3 stays pending, due 500 ms
      // later.
      Message msg = that.handler.obtainMessage(3);
      that.handler.removeMessages(3);
      that.handler.sendMessageDelayed(msg, 500L);
    }
  }

  /**
   * Set MediaPlayerControl
   * 
   * @param  player   MediaPlayerControl
   */
  public void setMediaPlayerControlListener( PlayerControl player ) {
    this.player = player;

    // Before setAnchorView there are no buttons, so both refreshes return early and the icons are
    // only set on a later show().
    updatePlayPauseButton();
    updateSkipButton();
  }

  /**
   * Inflate the controller layout and attach it to the anchor
   * 
   * @param  anchor  parent view group
   */
  public void setAnchorView(ViewGroup anchor) {
    this.anchorView = anchor;

    LayoutParams frameParams = new FrameLayout.LayoutParams(
      LayoutParams.MATCH_PARENT,
      LayoutParams.WRAP_CONTENT );

    // Clears the previously inflated layout so repeated calls don't stack several control bars
    // inside this view.
    removeAllViews();
    
    LayoutInflater inflate = (LayoutInflater) activity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    // Inflated with a null root, so the layout root's own layout params are not used; frameParams
    // supplies full width and wrapped height when it is added below.
    controlsView  = inflate.inflate( R.layout.layout_playing_controller, null );
    bottomBar     = controlsView.findViewById( R.id.bottom_bar );
    optionsButton = (ImageButton)( controlsView.findViewById( R.id.btn_options ) );
    if (optionsButton != null) {
      optionsButton.requestFocus();
      optionsButton.setOnClickListener( optionsClickListener );
    }

    sideBar = controlsView.findViewById( R.id.controller_side_bar );

    playPauseButton = (ImageButton)( controlsView.findViewById( R.id.btn_play_pause ) );
    if (playPauseButton != null) {
      playPauseButton.requestFocus();
      playPauseButton.setOnClickListener( playPauseListener );
    }

    skipButton = (ImageButton)( controlsView.findViewById( R.id.btn_skip ) );
    if (skipButton != null) {
      skipButton.requestFocus();
      skipButton.setOnClickListener( skipListener );
    }

    // The seek bar's progress is later set straight from player.getPosition(), so its max, set
    // with setMaxSeekBar, must be in the same units as the player position.
    seekBar = (SeekBar)( controlsView.findViewById( R.id.progress_play_pause ) );
    if (seekBar != null) {
      seekBar.setOnSeekBarChangeListener( seekBarListener );
    }

    timeView = (TextView)( controlsView.findViewById( R.id.time ) );

    // formatTime writes through these, so it must not run before setAnchorView; a new formatter is
    // built on each call.
    formatBuilder = new StringBuilder();
    formatter     = new Formatter( formatBuilder, Locale.getDefault() );

    addView( controlsView, frameParams );
  }

  /**
   * Set up the gesture detector
   * 
   * @param  context parent context
   */
  public void setGestureListener( Context context ) {
    gestureCallback = this;
    // The audio service comes from the stored activity, while the gesture detector uses the
    // context passed in.
    audioManager    = (AudioManager)( activity.getSystemService( Context.AUDIO_SERVICE ) );
    maxVolume       = audioManager.getStreamMaxVolume( AudioManager.STREAM_MUSIC );

    gestureDetector = new GestureDetector( context, new VolumeGestureListener( context, gestureCallback ) );
  }

  @Override
  public boolean onTouchEvent( MotionEvent event )
  {
    // Returns true even when no gesture detector is set, so this view consumes every touch that
    // lands on it and none reach the views under it.
    if (gestureDetector != null) {
      gestureDetector.onTouchEvent( event );
    }

    return true;
  }

  /**
   * Update the play/pause icon
   */
  private void updatePlayPauseButton() {
    // Any of the three may still be unset depending on call order, which makes this a silent
    // no-op.
    if (controlsView == null || playPauseButton == null || player == null) {
      return;
    }

    if (player.isPlaying()) {
      DebugLog.logInfo("VideoControllerView", "onClickPause4:");
      playPauseButton.setImageResource( R.drawable.ic_pause );
    } else {
      DebugLog.logInfo("VideoControllerView", "onClickPause5:");
      playPauseButton.setImageResource( R.drawable.ic_play );
    }
  }

  /**
   * Update Looping Icon
   */
  public void updateSkipButton() {
    if (controlsView == null || skipButton == null || player == null) {
      return;
    }

    if (player.isLooping()) {
      skipButton.setImageResource( R.drawable.ic_player_skip_on);
    } else {
      skipButton.setImageResource( R.drawable.ic_player_skip_off );
    }
  }

  /**
   * Update the video controller progress
   * @return current video position
   */
  private int updateProgress()
  {
    DebugLog.logInfo( "VideoControllerView", "onClickPause11:" );
    // When there is no player or it is not playing, the seek bar and time label are left unchanged
    // and 0 is returned.
    if (player == null || !player.isPlaying()) {
      return 0;
    }

    int position = player.getPosition();

    if (seekBar != null) {
      // Positions of 0 or beyond the duration don't move the bar, but the time label below is
      // still updated with them.
      if (position > 0 && position <= player.getDuration()) {
        seekBar.setProgress( position );
      }

      DebugLog.logInfo( "VideoControllerViewBaoLe",
        "BaoLe MPCurrentPosition = " + position + ", " +
        "MPDuration = " + player.getDuration() + ", " +
        "SBMax = " + seekBar.getMax() + ", " +
        "SBProgress = " +  seekBar.getProgress() + ", " +
        "MPPlaying = " + (player.isPlaying() ? "true" : "false"));
    }

    if (timeView != null) {
      timeView.setText( formatTime( position ) );
    }

    return position;
  }

  /**
   * Format a position as [h:]mm:ss
   * 
   * @param  position  time in milliseconds
   * @return formatted time
   */
  private String formatTime(int position) {
    // Milliseconds are truncated to whole seconds; 3725000 gives 3725 s, so seconds 5, minutes 2,
    // hours 1 and "1:02:05", while 125000 gives "02:05".
    int totalSeconds = position / 1000;

    int seconds = totalSeconds % 60;
    int minutes = (totalSeconds / 60) % 60;
    int hours   = totalSeconds / 3600;

    // The formatter appends to the shared builder, so it is emptied first; otherwise each result
    // would contain all earlier ones.
    formatBuilder.setLength( 0 );
    if (hours > 0) {
      return formatter.format( "%d:%02d:%02d", hours, minutes, seconds ).toString();
    } else {
      return formatter.format( "%02d:%02d", minutes, seconds).toString();
    }
  }

  /**
   * @see android.view.View#setEnabled(boolean)
   */
  @Override
  public void setEnabled( boolean enabled ) {
    // Only the play/pause button and seek bar follow the enabled state; the options and skip
    // buttons keep theirs.
    if (playPauseButton != null) playPauseButton.setEnabled( enabled );
    if (seekBar != null) seekBar.setEnabled( enabled );
    super.setEnabled( enabled );
  }

  /**
   * Attach the controller to its anchor if needed, refresh it and schedule hiding
   */
  public void show() {
    DebugLog.logInfo( "VideoControllerView", "onClickPause6:" );

    // The showing flag stops a second addView while the view already has this parent; a view can
    // only have one parent.
    if (!showing && anchorView != null) {
      DebugLog.logInfo( "VideoControllerView", "onClickPause7:" );

      // Installs a fresh LayoutTransition on the anchor, so adding this view is animated by the
      // anchor's layout changes.
      anchorView.setLayoutTransition( new LayoutTransition() );

      // Progress is refreshed before the view is added, so it appears with the current position
      // rather than a stale one.
      updateProgress();

      if (playPauseButton != null) {
        playPauseButton.requestFocus();
      }

      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
        LayoutParams.FILL_PARENT,
        LayoutParams.WRAP_CONTENT);

      anchorView.addView( this, layoutParams );

      showing = true;
    }

    DebugLog.logInfo( "VideoControllerView", "onClickPause8:" );

    // Icons are refreshed on every call, not only the first, so changes to the player's state made
    // while the view was shown become visible.
    updatePlayPauseButton();
    updateSkipButton();

    handler.sendEmptyMessage( 2 );

    DebugLog.logInfo( "VideoControllerView", "onClickPause9:" );

    // Restarts the 5000 ms message 1 on every call: the pending one is removed and the new one
    // queued, so repeated calls keep pushing it back.
    Message msg = handler.obtainMessage( 1 );
    handler.removeMessages( 1 );
    handler.sendMessageDelayed( msg, 5000L );
  }

  /**
   * Set SeekBar Max
   * @param  maxValue
   */
  public void setMaxSeekBar(int maxValue)
  {
    // Needs the seek bar from setAnchorView; calling this earlier throws on a null seekBar.
    // Progress is reset to 0 before the new max is set.
    seekBar.setProgress( 0 );
    seekBar.setMax( maxValue );
  }

  /**
   * Toggle between playing and paused
   * 
   * @param  that VideoControllerView
   */
  public static void togglePlayback(VideoControllerView that) {
    DebugLog.logInfo( "VideoControllerView", "onClickPause1:" );

    // Does nothing, not even an icon refresh, when no player is set.
    if (that.player == null) return;

    if (that.player.isPlaying()) {
      that.player.play();
      DebugLog.logInfo( "VideoControllerView", "onClickPause2:" );
    } else {
      DebugLog.logInfo( "VideoControllerView", "onClickPause3:" );
      that.player.pause();
    }

    // The icon is re-read from player.isPlaying() after the call instead of being flipped, so it
    // matches what the player reports.
    that.updatePlayPauseButton();
  }

  /**
   * Stop the player
   * 
   * @param  that VideoControllerView
   */
  public static void onBackClick(VideoControllerView that) {
    if (that.player != null) {
      that.player.stop();
    }
  }
}

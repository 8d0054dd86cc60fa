// Stand-in for ExoPlayer r1 (com.google.android.exoplayer.TrackRenderer), not served by any registry.
// Written from the calls of the player library (com.elvefen.gmplayer).
package com.google.android.exoplayer;

/**
 * Renders one track. The player drives it on its playback thread through prepare, enable, start,
 * doSomeWork, stop, disable and release; subclasses implement the do/on hooks.
 */
public abstract class TrackRenderer implements ExoPlayer.ExoPlayerComponent {

  /** doPrepare result: the renderer has nothing to play and is left out. */
  protected static final int STATE_IGNORE = -1;
  public static final int STATE_UNPREPARED = 0;
  public static final int STATE_PREPARED = 1;
  public static final int STATE_ENABLED = 2;
  public static final int STATE_STARTED = 3;

  public static final long UNKNOWN_TIME_US = -1;
  public static final long MATCH_LONGEST_US = -2;
  public static final long END_OF_TRACK_US = -3;

  private int state;

  public final int getState() {
    return state;
  }

  final int prepare() throws ExoPlaybackException {
    int result = doPrepare();
    state = result;
    return result;
  }

  /**
   * @return STATE_PREPARED, STATE_UNPREPARED (try again later) or STATE_IGNORE.
   */
  protected abstract int doPrepare() throws ExoPlaybackException;

  final void enable(long positionUs, boolean joining) throws ExoPlaybackException {
    state = STATE_ENABLED;
    onEnabled(positionUs, joining);
  }

  protected void onEnabled(long positionUs, boolean joining) {
  }

  final void start() throws ExoPlaybackException {
    state = STATE_STARTED;
    onStarted();
  }

  protected void onStarted() {
  }

  final void stop() throws ExoPlaybackException {
    state = STATE_ENABLED;
    onStopped();
  }

  protected void onStopped() {
  }

  final void disable() throws ExoPlaybackException {
    state = STATE_PREPARED;
    onDisabled();
  }

  protected void onDisabled() {
  }

  final void release() throws ExoPlaybackException {
    state = STATE_UNPREPARED;
    onReleased();
  }

  protected void onReleased() {
  }

  /**
   * Whether getCurrentPositionUs drives the playback clock.
   */
  protected boolean isTimeSource() {
    return false;
  }

  protected abstract boolean isEnded();

  protected abstract boolean isReady();

  protected abstract void doSomeWork(long positionUs, long elapsedRealtimeUs)
      throws ExoPlaybackException;

  protected abstract long getDurationUs();

  protected abstract long getCurrentPositionUs();

  protected abstract long getBufferedPositionUs();

  protected abstract void seekTo(long positionUs);

  @Override
  public void handleMessage(int what, Object object) throws ExoPlaybackException {
  }
}

// Stand-in for ExoPlayer r1 (com.google.android.exoplayer.ExoPlayer), not served by any registry.
// Written from the calls of the player library (com.elvefen.gmplayer); members it does not call are left out.
package com.google.android.exoplayer;

import android.os.HandlerThread;

/**
 * Plays media through a set of TrackRenderers driven on a playback thread. Listener calls arrive on
 * the looper of the thread that created the player.
 */
public interface ExoPlayer {

  int STATE_IDLE = 1;
  int STATE_PREPARING = 2;
  int STATE_BUFFERING = 3;
  int STATE_READY = 4;
  int STATE_ENDED = 5;

  long UNKNOWN_TIME = -1;

  final class Factory {

    private Factory() {}

    /**
     * @param rendererCount The number of renderers that will be passed to prepare.
     */
    public static ExoPlayer newInstance(int rendererCount) {
      return new ExoPlayerImpl(rendererCount);
    }
  }

  interface Listener {
    void onPlayerStateChanged(boolean playWhenReady, int playbackState);
    void onPlayWhenReadyCommitted();
    void onPlayerError(ExoPlaybackException error);
  }

  /**
   * A component that receives messages sent through sendMessage, on the playback thread.
   */
  interface ExoPlayerComponent {
    void handleMessage(int messageType, Object message) throws ExoPlaybackException;
  }

  void addListener(Listener listener);

  void removeListener(Listener listener);

  int getPlaybackState();

  void prepare(TrackRenderer... renderers);

  void setPlayWhenReady(boolean playWhenReady);

  boolean getPlayWhenReady();

  void seekTo(long positionMs);

  void stop();

  /**
   * Blocks until the playback thread has released the renderers and quit.
   */
  void release();

  void sendMessage(ExoPlayerComponent target, int messageType, Object message);

  long getDuration();

  long getCurrentPosition();

  long getBufferedPosition();

  /**
   * The thread the renderers run on (an addition of the player library's own build of r1).
   */
  HandlerThread getPlaybackThread();
}

// Stand-in for ExoPlayer r1 (com.google.android.exoplayer.ExoPlaybackException), not served by any registry.
// Written from the calls of the player library (com.elvefen.gmplayer).
package com.google.android.exoplayer;

/**
 * Thrown by renderers when playback cannot go on.
 */
public class ExoPlaybackException extends Exception {

  public ExoPlaybackException(String message) {
    super(message);
  }

  /**
   * The message is the cause's toString(), e.g. "java.lang.IllegalStateException: ...".
   */
  public ExoPlaybackException(Throwable cause) {
    super(cause);
  }

  public ExoPlaybackException(String message, Throwable cause) {
    super(message, cause);
  }
}

// Stand-in for ExoPlayer r1 (com.google.android.exoplayer.util.Assertions), not served by any registry.
// Written from the calls of the player library (com.elvefen.gmplayer).
package com.google.android.exoplayer.util;

public final class Assertions {

  private Assertions() {}

  public static <T> T checkNotNull(T reference) {
    if (reference == null) {
      throw new NullPointerException();
    }
    return reference;
  }

  public static void checkState(boolean expression) {
    if (!expression) {
      throw new IllegalStateException();
    }
  }
}

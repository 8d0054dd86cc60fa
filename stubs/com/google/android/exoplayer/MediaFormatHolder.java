// Stand-in for ExoPlayer r1 (com.google.android.exoplayer.MediaFormatHolder), not served by any registry.
// Written from the calls of the player library (com.elvefen.gmplayer).
package com.google.android.exoplayer;

/**
 * Receives the format when SampleSource.readData returns FORMAT_READ.
 */
public final class MediaFormatHolder {

  public MediaFormat format;
}

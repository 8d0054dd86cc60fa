// Stand-in for ExoPlayer r1 (com.google.android.exoplayer.TrackInfo), not served by any registry.
// Written from the calls of the player library (com.elvefen.gmplayer).
package com.google.android.exoplayer;

/**
 * Mime type and duration of one track of a SampleSource.
 */
public final class TrackInfo {

  public final String mimeType;
  public final long durationUs;

  public TrackInfo(String mimeType, long durationUs) {
    this.mimeType = mimeType;
    this.durationUs = durationUs;
  }
}

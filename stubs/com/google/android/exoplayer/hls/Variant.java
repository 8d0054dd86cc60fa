// Stand-in for ExoPlayer r1 (com.google.android.exoplayer.hls.Variant), not served by any registry.
// Written from the needs of the player library's HLS path (com.elvefen.gmplayer).
package com.google.android.exoplayer.hls;

/**
 * One #EXT-X-STREAM-INF entry of a master playlist.
 */
public final class Variant {

  public final int index;
  public final String url;
  public final int bandwidth;
  public final String codecs;

  public Variant(int index, String url, int bandwidth, String codecs) {
    this.index = index;
    this.url = url;
    this.bandwidth = bandwidth;
    this.codecs = codecs;
  }
}

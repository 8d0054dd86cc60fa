// Stand-in for ExoPlayer r1 (com.google.android.exoplayer.hls.HlsMasterPlaylist), not served by any
// registry. Written from the needs of the player library's HLS path (com.elvefen.gmplayer).
package com.google.android.exoplayer.hls;

import java.util.List;

/**
 * A playlist of variant streams (#EXT-X-STREAM-INF), in playlist order.
 */
public final class HlsMasterPlaylist extends HlsPlaylist {

  public final List<Variant> variants;

  public HlsMasterPlaylist(String baseUri, List<Variant> variants) {
    super(baseUri, TYPE_MASTER);
    this.variants = variants;
  }
}

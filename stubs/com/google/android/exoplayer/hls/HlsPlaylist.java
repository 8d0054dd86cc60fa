// Stand-in for ExoPlayer r1 (com.google.android.exoplayer.hls.HlsPlaylist), not served by any registry.
// Written from the calls of the player library (com.elvefen.gmplayer HLS classes).
package com.google.android.exoplayer.hls;

/**
 * A parsed m3u8 playlist: a master playlist (HlsMasterPlaylist) or a media playlist
 * (HlsMediaPlaylist). baseUri is the URL it was loaded from.
 */
public abstract class HlsPlaylist {

  public static final int TYPE_MASTER = 0;
  public static final int TYPE_MEDIA = 1;

  public final String baseUri;
  public final int type;

  protected HlsPlaylist(String baseUri, int type) {
    this.baseUri = baseUri;
    this.type = type;
  }

  /**
   * url resolved against baseUri.
   */
  public String resolve(String url) {
    try {
      return java.net.URI.create(baseUri).resolve(url).toString();
    } catch (IllegalArgumentException e) {
      return url.contains("://") ? url : baseUri.substring(0, baseUri.lastIndexOf('/') + 1) + url;
    }
  }
}

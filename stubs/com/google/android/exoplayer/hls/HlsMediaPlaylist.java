// Stand-in for ExoPlayer r1 (com.google.android.exoplayer.hls.HlsMediaPlaylist), not served by any
// registry. Written from the needs of the player library's HLS path (com.elvefen.gmplayer).
package com.google.android.exoplayer.hls;

import java.util.List;

/**
 * A playlist of media segments. It is live while it has no #EXT-X-ENDLIST.
 */
public final class HlsMediaPlaylist extends HlsPlaylist {

  public static final class Segment {

    public final String url;
    public final double durationSecs;
    public final boolean discontinuity;
    public final long startTimeUs;

    public Segment(String url, double durationSecs, boolean discontinuity, long startTimeUs) {
      this.url = url;
      this.durationSecs = durationSecs;
      this.discontinuity = discontinuity;
      this.startTimeUs = startTimeUs;
    }
  }

  public final int mediaSequence;
  public final int targetDurationSecs;
  public final List<Segment> segments;
  public final boolean live;
  public final long durationUs;

  public HlsMediaPlaylist(String baseUri, int mediaSequence, int targetDurationSecs,
      List<Segment> segments, boolean live) {
    super(baseUri, TYPE_MEDIA);
    this.mediaSequence = mediaSequence;
    this.targetDurationSecs = targetDurationSecs;
    this.segments = segments;
    this.live = live;
    if (segments.isEmpty()) {
      durationUs = 0;
    } else {
      Segment last = segments.get(segments.size() - 1);
      durationUs = last.startTimeUs + (long) (last.durationSecs * 1000000);
    }
  }
}

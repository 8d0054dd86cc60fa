// Stand-in for ExoPlayer r1 (com.google.android.exoplayer.hls.HlsChunkSource), not served by any
// registry. Written from the calls of the player library (com.elvefen.gmplayer.HLSSession, HLSPlayer).
package com.google.android.exoplayer.hls;

import android.net.Uri;
import android.os.SystemClock;

import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.upstream.BandwidthMeter;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DataSpec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Walks the segments of one media playlist: the given one, or the first variant of a master
 * playlist. A live playlist (no #EXT-X-ENDLIST) starts three segments from its end and is
 * reloaded, at most every half target duration, when its segments run out. Used from the
 * HlsSampleSource loading thread; isLive may be read from any thread. The bandwidth meter hears the
 * transfers through the data source; variants are not switched.
 */
public class HlsChunkSource {

  private static final int LIVE_START_SEGMENTS_FROM_END = 3;

  private final DataSource dataSource;
  private final HlsPlaylistParser playlistParser = new HlsPlaylistParser();
  private final String mediaPlaylistUrl;

  private HlsMediaPlaylist mediaPlaylist;
  private int nextMediaSequence = -1;
  private long lastReloadTimeMs;
  private volatile boolean live;

  public HlsChunkSource(DataSource dataSource, String playlistUrl, HlsPlaylist playlist,
      BandwidthMeter bandwidthMeter) {
    this.dataSource = dataSource;
    if (playlist.type == HlsPlaylist.TYPE_MEDIA) {
      mediaPlaylist = (HlsMediaPlaylist) playlist;
      mediaPlaylistUrl = playlistUrl;
      live = mediaPlaylist.live;
      lastReloadTimeMs = SystemClock.elapsedRealtime();
    } else {
      HlsMasterPlaylist master = (HlsMasterPlaylist) playlist;
      mediaPlaylistUrl = master.variants.isEmpty() ? playlistUrl
          : master.resolve(master.variants.get(0).url);
    }
  }

  /**
   * Whether the media playlist is live; false until it has been loaded.
   */
  public boolean isLive() {
    return live;
  }

  public synchronized long getDurationUs() throws IOException {
    HlsMediaPlaylist playlist = getMediaPlaylist();
    return playlist.live ? TrackRenderer.UNKNOWN_TIME_US : playlist.durationUs;
  }

  /**
   * @return The URL of the next segment, or null when there is none yet (live) or no more.
   */
  public synchronized String getNextSegmentUrl() throws IOException {
    HlsMediaPlaylist playlist = getMediaPlaylist();
    if (nextMediaSequence < 0) {
      nextMediaSequence = playlist.mediaSequence + (playlist.live
          ? Math.max(0, playlist.segments.size() - LIVE_START_SEGMENTS_FROM_END) : 0);
    }
    if (playlist.live && nextMediaSequence - playlist.mediaSequence >= playlist.segments.size()
        && SystemClock.elapsedRealtime() - lastReloadTimeMs >= playlist.targetDurationSecs * 500L) {
      playlist = reloadMediaPlaylist();
    }
    // A live window that moved past the next segment restarts at its first one.
    int index = Math.max(0, nextMediaSequence - playlist.mediaSequence);
    if (index >= playlist.segments.size()) {
      return null;
    }
    nextMediaSequence = playlist.mediaSequence + index + 1;
    return playlist.resolve(playlist.segments.get(index).url);
  }

  /**
   * Whether a finished (not live) playlist has no segment left.
   */
  public synchronized boolean isFinished() {
    return mediaPlaylist != null && !mediaPlaylist.live && nextMediaSequence >= 0
        && nextMediaSequence - mediaPlaylist.mediaSequence >= mediaPlaylist.segments.size();
  }

  /**
   * Moves a finished playlist to the segment holding positionUs; live playlists are not moved.
   */
  public synchronized void seekTo(long positionUs) throws IOException {
    HlsMediaPlaylist playlist = getMediaPlaylist();
    if (playlist.live) {
      return;
    }
    int index = 0;
    while (index + 1 < playlist.segments.size()
        && playlist.segments.get(index + 1).startTimeUs <= positionUs) {
      index++;
    }
    nextMediaSequence = playlist.mediaSequence + index;
  }

  /**
   * Start time, within the playlist, of the segment getNextSegmentUrl gives next.
   */
  public synchronized long getNextSegmentStartTimeUs() throws IOException {
    HlsMediaPlaylist playlist = getMediaPlaylist();
    int index = nextMediaSequence < 0 ? 0 : nextMediaSequence - playlist.mediaSequence;
    return index >= 0 && index < playlist.segments.size()
        ? playlist.segments.get(index).startTimeUs : 0;
  }

  /**
   * Reads a whole resource through the data source.
   */
  public byte[] load(String url) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    dataSource.open(new DataSpec(Uri.parse(url)));
    try {
      byte[] buffer = new byte[16 * 1024];
      int read;
      while ((read = dataSource.read(buffer, 0, buffer.length)) != -1) {
        out.write(buffer, 0, read);
      }
    } finally {
      dataSource.close();
    }
    return out.toByteArray();
  }

  private HlsMediaPlaylist getMediaPlaylist() throws IOException {
    if (mediaPlaylist == null) {
      reloadMediaPlaylist();
    }
    return mediaPlaylist;
  }

  private HlsMediaPlaylist reloadMediaPlaylist() throws IOException {
    HlsPlaylist playlist = playlistParser.parse(new ByteArrayInputStream(load(mediaPlaylistUrl)),
        null, mediaPlaylistUrl, Uri.parse(mediaPlaylistUrl));
    if (playlist.type != HlsPlaylist.TYPE_MEDIA) {
      throw new IOException("Not a media playlist: " + mediaPlaylistUrl);
    }
    mediaPlaylist = (HlsMediaPlaylist) playlist;
    live = mediaPlaylist.live;
    lastReloadTimeMs = SystemClock.elapsedRealtime();
    return mediaPlaylist;
  }
}

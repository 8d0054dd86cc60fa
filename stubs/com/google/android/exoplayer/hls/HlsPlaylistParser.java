// Stand-in for ExoPlayer r1 (com.google.android.exoplayer.hls.HlsPlaylistParser), not served by any
// registry. Written from the calls of the player library (com.elvefen.gmplayer.HLSClientHandler).
package com.google.android.exoplayer.hls;

import android.net.Uri;

import com.google.android.exoplayer.util.ManifestParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses an m3u8 playlist (RFC 8216 subset): a master playlist when it has #EXT-X-STREAM-INF,
 * otherwise a media playlist (#EXTINF segments, #EXT-X-MEDIA-SEQUENCE, #EXT-X-TARGETDURATION,
 * #EXT-X-DISCONTINUITY, #EXT-X-ENDLIST).
 */
public final class HlsPlaylistParser implements ManifestParser<HlsPlaylist> {

  private static final Pattern BANDWIDTH = Pattern.compile("BANDWIDTH=(\\d+)\\b");
  private static final Pattern CODECS = Pattern.compile("CODECS=\"(.+?)\"");
  private static final Pattern DURATION = Pattern.compile("#EXTINF:([\\d.]+)");

  @Override
  public HlsPlaylist parse(InputStream inputStream, String inputEncoding, String contentId,
      Uri baseUri) throws IOException {
    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,
        inputEncoding != null ? inputEncoding : "UTF-8"));
    List<String> lines = new ArrayList<String>();
    String line;
    boolean isMaster = false;
    while ((line = reader.readLine()) != null) {
      line = line.trim();
      if (line.length() > 0) {
        lines.add(line);
        isMaster |= line.startsWith("#EXT-X-STREAM-INF");
      }
    }
    if (lines.isEmpty() || !lines.get(0).startsWith("#EXTM3U")) {
      throw new IOException("Not an m3u8 playlist: " + baseUri);
    }
    return isMaster ? parseMaster(lines, baseUri.toString())
        : parseMedia(lines, baseUri.toString());
  }

  private static HlsMasterPlaylist parseMaster(List<String> lines, String baseUri) {
    List<Variant> variants = new ArrayList<Variant>();
    int bandwidth = 0;
    String codecs = null;
    boolean expectingUrl = false;
    for (String line : lines) {
      if (line.startsWith("#EXT-X-STREAM-INF")) {
        Matcher m = BANDWIDTH.matcher(line);
        bandwidth = m.find() ? Integer.parseInt(m.group(1)) : 0;
        m = CODECS.matcher(line);
        codecs = m.find() ? m.group(1) : null;
        expectingUrl = true;
      } else if (!line.startsWith("#") && expectingUrl) {
        variants.add(new Variant(variants.size(), line, bandwidth, codecs));
        expectingUrl = false;
      }
    }
    return new HlsMasterPlaylist(baseUri, variants);
  }

  private static HlsMediaPlaylist parseMedia(List<String> lines, String baseUri) {
    List<HlsMediaPlaylist.Segment> segments = new ArrayList<HlsMediaPlaylist.Segment>();
    int mediaSequence = 0;
    int targetDurationSecs = 0;
    boolean live = true;
    double segmentDurationSecs = 0;
    boolean discontinuity = false;
    long startTimeUs = 0;
    // Only the five tags tested below are read, and any other tag line is skipped; ExoPlayer's
    // parser also reads #EXT-X-KEY, so it can fetch the keys of AES-128 encrypted segments.
    for (String line : lines) {
      if (line.startsWith("#EXT-X-MEDIA-SEQUENCE:")) {
        mediaSequence = Integer.parseInt(line.substring(22).trim());
      } else if (line.startsWith("#EXT-X-TARGETDURATION:")) {
        targetDurationSecs = Integer.parseInt(line.substring(22).trim());
      } else if (line.startsWith("#EXTINF:")) {
        Matcher m = DURATION.matcher(line);
        segmentDurationSecs = m.find() ? Double.parseDouble(m.group(1)) : 0;
      } else if (line.equals("#EXT-X-DISCONTINUITY")) {
        discontinuity = true;
      } else if (line.equals("#EXT-X-ENDLIST")) {
        live = false;
      } else if (!line.startsWith("#")) {
        segments.add(new HlsMediaPlaylist.Segment(line, segmentDurationSecs, discontinuity,
            startTimeUs));
        startTimeUs += (long) (segmentDurationSecs * 1000000);
        segmentDurationSecs = 0;
        discontinuity = false;
      }
    }
    return new HlsMediaPlaylist(baseUri, mediaSequence, targetDurationSecs, segments, live);
  }
}

// Stand-in for ExoPlayer r1 (com.google.android.exoplayer.source.DefaultSampleSource), not served by
// any registry. Written from the calls of the player library (com.elvefen.gmplayer).
package com.google.android.exoplayer.source;

import com.google.android.exoplayer.MediaFormatHolder;
import com.google.android.exoplayer.SampleHolder;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.TrackInfo;
import com.google.android.exoplayer.util.Assertions;

import java.io.IOException;

/**
 * A SampleSource over a SampleExtractor. After each enable or seek, a track first reads its
 * format, then its samples. The extractor is released when every downstream renderer has
 * released the source.
 */
public class DefaultSampleSource implements SampleSource {

  private final SampleExtractor sampleExtractor;
  private int remainingReleaseCount;
  private boolean prepared;
  private TrackInfo[] trackInfos;
  private boolean[] trackEnabled;
  private boolean[] formatSent;

  public DefaultSampleSource(SampleExtractor sampleExtractor, int downstreamRendererCount) {
    this.sampleExtractor = Assertions.checkNotNull(sampleExtractor);
    this.remainingReleaseCount = downstreamRendererCount;
  }

  @Override
  public boolean prepare() throws IOException {
    if (!prepared && sampleExtractor.prepare()) {
      trackInfos = sampleExtractor.getTrackInfos();
      trackEnabled = new boolean[trackInfos.length];
      formatSent = new boolean[trackInfos.length];
      prepared = true;
    }
    return prepared;
  }

  @Override
  public int getTrackCount() {
    return trackInfos.length;
  }

  @Override
  public TrackInfo getTrackInfo(int track) {
    return trackInfos[track];
  }

  @Override
  public void enable(int track, long positionUs) {
    Assertions.checkState(!trackEnabled[track]);
    trackEnabled[track] = true;
    formatSent[track] = false;
    sampleExtractor.selectTrack(track);
    sampleExtractor.seekTo(positionUs);
  }

  @Override
  public void disable(int track) {
    trackEnabled[track] = false;
    sampleExtractor.deselectTrack(track);
  }

  /**
   * The extractor reads on demand, so data is always available.
   */
  @Override
  public boolean continueBuffering(long positionUs) throws IOException {
    return true;
  }

  @Override
  public int readData(int track, long positionUs, MediaFormatHolder formatHolder,
      SampleHolder sampleHolder, boolean onlyReadDiscontinuity) {
    if (onlyReadDiscontinuity) {
      return NOTHING_READ;
    }
    if (!formatSent[track]) {
      sampleExtractor.getTrackMediaFormat(track, formatHolder);
      formatSent[track] = true;
      return FORMAT_READ;
    }
    sampleHolder.decodeOnly = false;
    return sampleExtractor.readSample(track, sampleHolder);
  }

  @Override
  public void seekToUs(long positionUs) {
    sampleExtractor.seekTo(positionUs);
  }

  @Override
  public long getBufferedPositionUs() {
    return sampleExtractor.getBufferedPositionUs();
  }

  @Override
  public void release() {
    if (--remainingReleaseCount == 0) {
      sampleExtractor.release();
    }
  }
}

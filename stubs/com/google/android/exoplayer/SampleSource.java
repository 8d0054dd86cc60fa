// Stand-in for ExoPlayer r1 (com.google.android.exoplayer.SampleSource), not served by any registry.
// Written from the calls of the player library (com.elvefen.gmplayer).
package com.google.android.exoplayer;

import java.io.IOException;

/**
 * A source of media samples, shared by the renderers of one player; each renderer enables and
 * reads one track.
 */
public interface SampleSource {

  int END_OF_STREAM = -1;
  int NOTHING_READ = -2;
  int SAMPLE_READ = -3;
  int FORMAT_READ = -4;
  int DISCONTINUITY_READ = -5;

  /**
   * @return Whether the source is prepared; false means call again later.
   */
  boolean prepare() throws IOException;

  int getTrackCount();

  TrackInfo getTrackInfo(int track);

  void enable(int track, long positionUs);

  void disable(int track);

  /**
   * @return Whether data is available (or the stream has ended) at positionUs.
   */
  boolean continueBuffering(long positionUs) throws IOException;

  /**
   * Reads the format of the track (once after enable or seek, as FORMAT_READ) and then its
   * samples.
   *
   * @return END_OF_STREAM, NOTHING_READ, SAMPLE_READ, FORMAT_READ or DISCONTINUITY_READ.
   */
  int readData(int track, long positionUs, MediaFormatHolder formatHolder,
      SampleHolder sampleHolder, boolean onlyReadDiscontinuity);

  void seekToUs(long positionUs);

  /**
   * @return The buffered position, TrackRenderer.UNKNOWN_TIME_US or TrackRenderer.END_OF_TRACK_US.
   */
  long getBufferedPositionUs();

  /**
   * Called once by each renderer that used the source.
   */
  void release();
}

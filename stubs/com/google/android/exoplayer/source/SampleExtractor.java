// Stand-in for ExoPlayer r1 (com.google.android.exoplayer.source.SampleExtractor), not served by any
// registry. Written from the calls of the player library (com.elvefen.gmplayer).
package com.google.android.exoplayer.source;

import com.google.android.exoplayer.MediaFormatHolder;
import com.google.android.exoplayer.SampleHolder;
import com.google.android.exoplayer.TrackInfo;

import java.io.IOException;

/**
 * Pulls samples of several tracks from one container or stream, for a DefaultSampleSource.
 */
public interface SampleExtractor {

  /**
   * @return Whether the extractor is ready; false means call again later.
   */
  boolean prepare() throws IOException;

  TrackInfo[] getTrackInfos();

  void selectTrack(int index);

  void deselectTrack(int index);

  long getBufferedPositionUs();

  void seekTo(long positionUs);

  void getTrackMediaFormat(int track, MediaFormatHolder mediaFormatHolder);

  /**
   * Writes the next sample of the track into sampleHolder.data, from its position on.
   *
   * @return SampleSource.SAMPLE_READ, NOTHING_READ or END_OF_STREAM.
   */
  int readSample(int track, SampleHolder sampleHolder);

  void release();
}

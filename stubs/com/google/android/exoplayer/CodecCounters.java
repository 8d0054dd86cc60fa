// Stand-in for ExoPlayer r1 (com.google.android.exoplayer.CodecCounters), not served by any registry.
// Written from the calls of the player library (com.elvefen.gmplayer).
package com.google.android.exoplayer;

/**
 * Counts codec events of a MediaCodecTrackRenderer. Written on the playback thread.
 */
public final class CodecCounters {

  public int codecInitCount;
  public int codecReleaseCount;
  public int outputFormatChangedCount;
  public int outputBuffersChangedCount;
  public int renderedOutputBufferCount;
  public int skippedOutputBufferCount;
  public int droppedOutputBufferCount;
}

// Stand-in for ExoPlayer r1 (com.google.android.exoplayer.upstream.DefaultBandwidthMeter), not served by
// any registry. Written from the calls of the player library (com.elvefen.gmplayer.HLSSession).
package com.google.android.exoplayer.upstream;

import android.os.SystemClock;

/**
 * Bitrate of the last transfer that moved data, as bytes * 8000 / elapsed milliseconds.
 */
public final class DefaultBandwidthMeter implements BandwidthMeter {

  private long bitrateEstimate = NO_ESTIMATE;
  private long transferStartMs;
  private long bytesTransferred;

  @Override
  public synchronized long getBitrateEstimate() {
    return bitrateEstimate;
  }

  @Override
  public synchronized void onTransferStart() {
    transferStartMs = SystemClock.elapsedRealtime();
    bytesTransferred = 0;
  }

  @Override
  public synchronized void onBytesTransferred(int bytes) {
    bytesTransferred += bytes;
  }

  @Override
  public synchronized void onTransferEnd() {
    long elapsedMs = SystemClock.elapsedRealtime() - transferStartMs;
    if (elapsedMs > 0 && bytesTransferred > 0) {
      bitrateEstimate = bytesTransferred * 8000 / elapsedMs;
    }
  }
}

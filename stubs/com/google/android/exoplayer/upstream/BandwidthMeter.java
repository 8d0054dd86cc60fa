// Stand-in for ExoPlayer r1 (com.google.android.exoplayer.upstream.BandwidthMeter), not served by any
// registry. Written from the needs of the player library's HLS path (com.elvefen.gmplayer.HLSSession).
package com.google.android.exoplayer.upstream;

/**
 * Estimates the bandwidth from the transfers it hears.
 */
public interface BandwidthMeter extends TransferListener {

  long NO_ESTIMATE = -1;

  /**
   * @return Bits per second, or NO_ESTIMATE.
   */
  long getBitrateEstimate();
}

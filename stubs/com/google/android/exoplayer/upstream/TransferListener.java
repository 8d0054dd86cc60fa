// Stand-in for ExoPlayer r1 (com.google.android.exoplayer.upstream.TransferListener), not served by any
// registry. Written from the needs of the player library's HLS path (com.elvefen.gmplayer.HLSSession).
package com.google.android.exoplayer.upstream;

/**
 * Hears the transfers of a DataSource.
 */
public interface TransferListener {

  void onTransferStart();

  void onBytesTransferred(int bytesTransferred);

  void onTransferEnd();
}

// Stand-in for ExoPlayer r1 (com.google.android.exoplayer.upstream.DataSource), not served by any registry.
// Written from the needs of the player library's HLS path (com.elvefen.gmplayer.HLSSession).
package com.google.android.exoplayer.upstream;

import java.io.IOException;

/**
 * Reads one resource at a time: open, read until -1, close.
 */
public interface DataSource {

  /**
   * @return The length of the resource, or -1 if not known.
   */
  long open(DataSpec dataSpec) throws IOException;

  /**
   * @return The number of bytes read, or -1 at the end of the resource.
   */
  int read(byte[] buffer, int offset, int readLength) throws IOException;

  void close() throws IOException;
}

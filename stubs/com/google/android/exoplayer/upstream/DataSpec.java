// Stand-in for ExoPlayer r1 (com.google.android.exoplayer.upstream.DataSpec), not served by any registry.
// Written from the needs of the player library's HLS path (com.elvefen.gmplayer.HLSSession).
package com.google.android.exoplayer.upstream;

import android.net.Uri;

/**
 * The data a DataSource is asked to open: here always a whole resource.
 */
public final class DataSpec {

  public final Uri uri;

  public DataSpec(Uri uri) {
    this.uri = uri;
  }
}

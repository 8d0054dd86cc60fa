// Stand-in for ExoPlayer r1 (com.google.android.exoplayer.util.ManifestParser), not served by any registry.
// Written from the calls of the player library (com.elvefen.gmplayer.HLSClientHandler).
package com.google.android.exoplayer.util;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Parses a manifest of type T; baseUri resolves the relative URLs in it.
 */
public interface ManifestParser<T> {

  T parse(InputStream inputStream, String inputEncoding, String contentId, Uri baseUri)
      throws IOException;
}

// Stand-in for ExoPlayer r1 (com.google.android.exoplayer.util.ManifestFetcher), not served by any
// registry. Written from the calls of the player library (com.elvefen.gmplayer.HLSClientHandler).
package com.google.android.exoplayer.util;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Loads and parses a manifest over HTTP on a background thread.
 */
public class ManifestFetcher<T> {

  public interface ManifestCallback<T> {
    void onManifest(String contentId, T manifest);
    void onManifestError(String contentId, IOException e);
  }

  private static final int TIMEOUT_MS = 8000;

  private final ManifestParser<T> parser;
  private final String contentId;
  private final String manifestUrl;
  private final String userAgent;

  public ManifestFetcher(ManifestParser<T> parser, String contentId, String manifestUrl,
      String userAgent) {
    this.parser = parser;
    this.contentId = contentId;
    this.manifestUrl = manifestUrl;
    this.userAgent = userAgent;
  }

  /**
   * Loads the manifest once; the result or the error is delivered on callbackLooper.
   */
  public void singleLoad(Looper callbackLooper, final ManifestCallback<T> callback) {
    final Handler callbackHandler = new Handler(callbackLooper);
    new Thread("ManifestFetcher") {
      @Override
      public void run() {
        try {
          final T manifest = load();
          callbackHandler.post(new Runnable() {
            @Override
            public void run() {
              callback.onManifest(contentId, manifest);
            }
          });
        } catch (final IOException e) {
          callbackHandler.post(new Runnable() {
            @Override
            public void run() {
              callback.onManifestError(contentId, e);
            }
          });
        }
      }
    }.start();
  }

  /**
   * Loads the manifest on the calling thread.
   */
  public T load() throws IOException {
    URLConnection connection = new URL(manifestUrl).openConnection();
    connection.setConnectTimeout(TIMEOUT_MS);
    connection.setReadTimeout(TIMEOUT_MS);
    connection.setRequestProperty("User-Agent", userAgent);
    try {
      if (connection instanceof HttpURLConnection) {
        int responseCode = ((HttpURLConnection) connection).getResponseCode();
        if (responseCode < 200 || responseCode > 299) {
          throw new IOException("HTTP " + responseCode + " for " + manifestUrl);
        }
      }
      InputStream inputStream = connection.getInputStream();
      try {
        // The encoding is always null and the base URI is the requested URL even after a redirect,
        // whereas ExoPlayer's fetcher takes the base URI from the URL the connection ended on.
        return parser.parse(inputStream, null, contentId,
            Uri.parse(manifestUrl));
      } finally {
        inputStream.close();
      }
    } finally {
      if (connection instanceof HttpURLConnection) {
        ((HttpURLConnection) connection).disconnect();
      }
    }
  }
}

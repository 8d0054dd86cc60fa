// Stand-in for ExoPlayer r1 (com.google.android.exoplayer.upstream.DefaultUriDataSource), not served by
// any registry. Written from the calls of the player library (com.elvefen.gmplayer.HLSSession).
package com.google.android.exoplayer.upstream;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Reads http(s) resources with HttpURLConnection (other URL schemes through URLConnection),
 * reporting each transfer to the listener.
 */
public final class DefaultUriDataSource implements DataSource {

  private static final int CONNECT_TIMEOUT_MS = 8000;
  private static final int READ_TIMEOUT_MS = 8000;

  private final String userAgent;
  private final TransferListener listener;
  private URLConnection connection;
  private InputStream inputStream;

  public DefaultUriDataSource(String userAgent, TransferListener listener) {
    this.userAgent = userAgent;
    this.listener = listener;
  }

  @Override
  public long open(DataSpec dataSpec) throws IOException {
    // Only schemes that java.net.URL can open are read here, whereas ExoPlayer's
    // DefaultUriDataSource also reads asset and content URIs through sources of its own.
    connection = new URL(dataSpec.uri.toString()).openConnection();
    connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
    connection.setReadTimeout(READ_TIMEOUT_MS);
    connection.setRequestProperty("User-Agent", userAgent);
    if (connection instanceof HttpURLConnection) {
      int responseCode = ((HttpURLConnection) connection).getResponseCode();
      if (responseCode < 200 || responseCode > 299) {
        close();
        // This is a plain IOException, whereas ExoPlayer throws an
        // HttpDataSource.InvalidResponseCodeException that carries the response code.
        throw new IOException("HTTP " + responseCode + " for " + dataSpec.uri);
      }
    }
    inputStream = connection.getInputStream();
    if (listener != null) {
      listener.onTransferStart();
    }
    return connection.getContentLength();
  }

  @Override
  public int read(byte[] buffer, int offset, int readLength) throws IOException {
    int read = inputStream.read(buffer, offset, readLength);
    if (read > 0 && listener != null) {
      listener.onBytesTransferred(read);
    }
    return read;
  }

  @Override
  public void close() throws IOException {
    try {
      if (inputStream != null) {
        inputStream.close();
        if (listener != null) {
          listener.onTransferEnd();
        }
      }
    } finally {
      inputStream = null;
      if (connection instanceof HttpURLConnection) {
        ((HttpURLConnection) connection).disconnect();
      }
      connection = null;
    }
  }
}

// Stand-in for ExoPlayer r1 (com.google.android.exoplayer.util.MimeTypes), not served by any registry.
// Written from the calls of the player library (com.elvefen.gmplayer).
package com.google.android.exoplayer.util;

public final class MimeTypes {

  public static final String VIDEO_H264 = "video/avc";
  public static final String AUDIO_AAC = "audio/mp4a-latm";

  private MimeTypes() {}

  /**
   * The part before the '/', e.g. "audio" for "audio/mp4a-latm".
   */
  public static String getTopLevelType(String mimeType) {
    int indexOfSlash = mimeType.indexOf('/');
    if (indexOfSlash == -1) {
      throw new IllegalArgumentException("Invalid mime type: " + mimeType);
    }
    return mimeType.substring(0, indexOfSlash);
  }
}

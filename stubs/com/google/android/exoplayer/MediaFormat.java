// Stand-in for ExoPlayer r1 (com.google.android.exoplayer.MediaFormat), not served by any registry.
// Written from the calls of the player library (com.elvefen.gmplayer).
package com.google.android.exoplayer;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Format of a track, convertible to and from android.media.MediaFormat. NO_VALUE marks a field
 * that is not known.
 */
public final class MediaFormat {

  public static final int NO_VALUE = -1;

  public final String mimeType;
  public final int maxInputSize;
  public final int width;
  public final int height;
  public final float pixelWidthHeightRatio;
  public final int channelCount;
  public final int sampleRate;
  public final List<byte[]> initializationData;

  public static MediaFormat createVideoFormat(String mimeType, int maxInputSize, int width,
      int height, float pixelWidthHeightRatio, List<byte[]> initializationData) {
    return new MediaFormat(mimeType, maxInputSize, width, height, pixelWidthHeightRatio, NO_VALUE,
        NO_VALUE, initializationData);
  }

  public static MediaFormat createAudioFormat(String mimeType, int maxInputSize, int channelCount,
      int sampleRate, List<byte[]> initializationData) {
    return new MediaFormat(mimeType, maxInputSize, NO_VALUE, NO_VALUE, NO_VALUE, channelCount,
        sampleRate, initializationData);
  }

  public static MediaFormat createFromFrameworkMediaFormatV16(android.media.MediaFormat format) {
    List<byte[]> initializationData = new ArrayList<byte[]>();
    for (int i = 0; format.containsKey("csd-" + i); i++) {
      ByteBuffer buffer = format.getByteBuffer("csd-" + i);
      byte[] data = new byte[buffer.limit()];
      buffer.get(data);
      buffer.flip();
      initializationData.add(data);
    }
    return new MediaFormat(format.getString(android.media.MediaFormat.KEY_MIME),
        getInteger(format, android.media.MediaFormat.KEY_MAX_INPUT_SIZE),
        getInteger(format, android.media.MediaFormat.KEY_WIDTH),
        getInteger(format, android.media.MediaFormat.KEY_HEIGHT), NO_VALUE,
        getInteger(format, android.media.MediaFormat.KEY_CHANNEL_COUNT),
        getInteger(format, android.media.MediaFormat.KEY_SAMPLE_RATE), initializationData);
  }

  private MediaFormat(String mimeType, int maxInputSize, int width, int height,
      float pixelWidthHeightRatio, int channelCount, int sampleRate,
      List<byte[]> initializationData) {
    this.mimeType = mimeType;
    this.maxInputSize = maxInputSize;
    this.width = width;
    this.height = height;
    this.pixelWidthHeightRatio = pixelWidthHeightRatio;
    this.channelCount = channelCount;
    this.sampleRate = sampleRate;
    this.initializationData = initializationData == null ? Collections.<byte[]>emptyList()
        : initializationData;
  }

  /**
   * The framework format for MediaCodec.configure and AudioTrack.reconfigure: known values only,
   * initialization data as csd-0, csd-1, ...
   */
  public android.media.MediaFormat getFrameworkMediaFormatV16() {
    android.media.MediaFormat format = new android.media.MediaFormat();
    format.setString(android.media.MediaFormat.KEY_MIME, mimeType);
    setInteger(format, android.media.MediaFormat.KEY_MAX_INPUT_SIZE, maxInputSize);
    setInteger(format, android.media.MediaFormat.KEY_WIDTH, width);
    setInteger(format, android.media.MediaFormat.KEY_HEIGHT, height);
    setInteger(format, android.media.MediaFormat.KEY_CHANNEL_COUNT, channelCount);
    setInteger(format, android.media.MediaFormat.KEY_SAMPLE_RATE, sampleRate);
    for (int i = 0; i < initializationData.size(); i++) {
      format.setByteBuffer("csd-" + i, ByteBuffer.wrap(initializationData.get(i)));
    }
    return format;
  }

  private static void setInteger(android.media.MediaFormat format, String key, int value) {
    if (value != NO_VALUE) {
      format.setInteger(key, value);
    }
  }

  private static int getInteger(android.media.MediaFormat format, String key) {
    return format.containsKey(key) ? format.getInteger(key) : NO_VALUE;
  }

  /**
   * Only toString is overridden in this stub, so two formats with equal fields and initialization
   * data are still unequal under equals and hashCode, unlike ExoPlayer's MediaFormat, which
   * compares them field by field.
   */
  @Override
  public String toString() {
    return "MediaFormat(" + mimeType + ", " + maxInputSize + ", " + width + ", " + height + ", "
        + channelCount + ", " + sampleRate + ")";
  }
}

// Stand-in for ExoPlayer r1 (com.google.android.exoplayer.SampleHolder), not served by any registry.
// Written from the calls of the player library (com.elvefen.gmplayer).
package com.google.android.exoplayer;

import java.nio.ByteBuffer;

/**
 * One sample: its bytes are written into data from its position on, and size, flags
 * (MediaExtractor sample flags) and timeUs describe it.
 */
public final class SampleHolder {

  /** replaceBuffer is not allowed; data is supplied from outside (e.g. a codec input buffer). */
  public static final int BUFFER_REPLACEMENT_MODE_DISABLED = 0;
  /** replaceBuffer allocates a heap buffer. */
  public static final int BUFFER_REPLACEMENT_MODE_NORMAL = 1;
  /** replaceBuffer allocates a direct buffer. */
  public static final int BUFFER_REPLACEMENT_MODE_DIRECT = 2;

  public ByteBuffer data;
  public int size;
  public int flags;
  public long timeUs;
  public boolean decodeOnly;

  private final int bufferReplacementMode;

  public SampleHolder(int bufferReplacementMode) {
    this.bufferReplacementMode = bufferReplacementMode;
  }

  /**
   * Replaces data with an empty buffer of the given capacity.
   *
   * @return Whether the buffer was replaced.
   */
  public boolean replaceBuffer(int capacity) {
    switch (bufferReplacementMode) {
      case BUFFER_REPLACEMENT_MODE_NORMAL:
        data = ByteBuffer.allocate(capacity);
        return true;
      case BUFFER_REPLACEMENT_MODE_DIRECT:
        data = ByteBuffer.allocateDirect(capacity);
        return true;
      default:
        return false;
    }
  }

  public void clearData() {
    if (data != null) {
      data.clear();
    }
  }
}

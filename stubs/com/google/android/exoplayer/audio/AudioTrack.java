// Stand-in for ExoPlayer r1 (com.google.android.exoplayer.audio.AudioTrack), not served by any registry.
// Written from the calls of the player library (com.elvefen.gmplayer). Its PCMDirectAudioTrackRenderer
// computes the playback position itself from this class's bookkeeping, so those fields are public.
package com.google.android.exoplayer.audio;

import android.annotation.TargetApi;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTimestamp;
import android.os.Build;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;

/**
 * Plays 16-bit PCM through an android.media.AudioTrack in streaming mode, writing only as much as
 * the track has room for, so handleBuffer never blocks. reconfigure sets the PCM format,
 * initialize creates the track.
 */
public final class AudioTrack {

  public static final class InitializationException extends Exception {

    public final int audioTrackState;

    public InitializationException(int audioTrackState, int sampleRate, int channelConfig,
        int bufferSize) {
      super("AudioTrack init failed: " + audioTrackState + ", Config(" + sampleRate + ", "
          + channelConfig + ", " + bufferSize + ")");
      this.audioTrackState = audioTrackState;
    }
  }

  public static final class WriteException extends Exception {

    public final int errorCode;

    public WriteException(int errorCode) {
      super("AudioTrack write failed: " + errorCode);
      this.errorCode = errorCode;
    }
  }

  /** handleBuffer result bit: the buffer's time did not follow on from the data before it. */
  public static final int RESULT_POSITION_DISCONTINUITY = 1;
  /** handleBuffer result bit: the whole buffer has been written. */
  public static final int RESULT_BUFFER_CONSUMED = 2;

  public static final int SESSION_ID_NOT_SET = 0;

  public static final int START_NOT_SET = 0;
  public static final int START_IN_SYNC = 1;
  public static final int START_NEED_SYNC = 2;

  /** Buffers whose time differs from the expected one by more than this resynchronize. */
  private static final long MAX_START_TIME_DEVIATION_US = 200000;
  private static final int MIN_BUFFER_DURATION_US = 250000;
  private static final int BUFFER_MULTIPLICATION_FACTOR = 4;

  public android.media.AudioTrack audioTrack;
  public AudioTrackUtil audioTrackUtil;
  public int bufferSize;

  public final long[] playheadOffsets = new long[10];
  public int nextPlayheadOffsetIndex;
  public int playheadOffsetCount;
  public long smoothedPlayheadOffsetUs;
  public long lastPlayheadSampleTimeUs;
  public boolean audioTimestampSet;
  public long lastTimestampSampleTimeUs;
  /** android.media.AudioTrack.getLatency(), a hidden method; null when not available. */
  public Method getLatencyMethod;
  public long latencyUs;

  public int startMediaTimeState = START_NOT_SET;
  public long startMediaTimeUs;
  public long resumeSystemTimeUs;

  private int sampleRate;
  private int channelConfig;
  private int frameSize;
  private int minBufferSize;
  private long submittedBytes;
  private float volume = 1.0f;

  private byte[] temporaryBuffer;
  private int temporaryBufferOffset;
  private int temporaryBufferSize;

  public AudioTrack() {
    try {
      getLatencyMethod = android.media.AudioTrack.class.getMethod("getLatency", (Class<?>[]) null);
    } catch (NoSuchMethodException e) {
      getLatencyMethod = null;
    }
  }

  public boolean isInitialized() {
    return audioTrack != null;
  }

  /**
   * Takes the channel count and sample rate of the format (16-bit PCM). A changed format resets
   * the track, which must then be initialized again.
   */
  public void reconfigure(android.media.MediaFormat format) {
    int channelCount = format.getInteger(android.media.MediaFormat.KEY_CHANNEL_COUNT);
    int newChannelConfig;
    switch (channelCount) {
      case 1:
        newChannelConfig = AudioFormat.CHANNEL_OUT_MONO;
        break;
      case 2:
        newChannelConfig = AudioFormat.CHANNEL_OUT_STEREO;
        break;
      default:
        throw new IllegalArgumentException("Unsupported channel count: " + channelCount);
    }
    int newSampleRate = format.getInteger(android.media.MediaFormat.KEY_SAMPLE_RATE);
    if (isInitialized() && sampleRate == newSampleRate && channelConfig == newChannelConfig) {
      return;
    }
    reset();

    sampleRate = newSampleRate;
    channelConfig = newChannelConfig;
    frameSize = 2 * channelCount;
    int minimum = (int) durationUsToFrames(MIN_BUFFER_DURATION_US) * frameSize;
    minBufferSize = android.media.AudioTrack.getMinBufferSize(sampleRate, channelConfig,
        AudioFormat.ENCODING_PCM_16BIT);
    if (minBufferSize <= 0) {
      minBufferSize = minimum;
    }
    bufferSize = Math.max(minBufferSize * BUFFER_MULTIPLICATION_FACTOR, minimum);
  }

  /**
   * @param sessionId An audio session id to share, or SESSION_ID_NOT_SET for a new one.
   * @return The audio session id of the track.
   */
  public int initialize(int sessionId) throws InitializationException {
    if (sampleRate == 0) {
      throw new InitializationException(android.media.AudioTrack.STATE_UNINITIALIZED, sampleRate,
          channelConfig, bufferSize);
    }
    if (sessionId == SESSION_ID_NOT_SET) {
      audioTrack = new android.media.AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
          channelConfig, AudioFormat.ENCODING_PCM_16BIT, bufferSize,
          android.media.AudioTrack.MODE_STREAM);
    } else {
      audioTrack = new android.media.AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
          channelConfig, AudioFormat.ENCODING_PCM_16BIT, bufferSize,
          android.media.AudioTrack.MODE_STREAM, sessionId);
    }
    int state = audioTrack.getState();
    if (state != android.media.AudioTrack.STATE_INITIALIZED) {
      audioTrack.release();
      audioTrack = null;
      throw new InitializationException(state, sampleRate, channelConfig, bufferSize);
    }
    audioTrackUtil = new AudioTrackUtil(audioTrack, sampleRate);
    setVolume(volume);
    return audioTrack.getAudioSessionId();
  }

  public void play() {
    if (isInitialized()) {
      resumeSystemTimeUs = System.nanoTime() / 1000;
      audioTrack.play();
    }
  }

  public void pause() {
    if (isInitialized()) {
      resetSyncParams();
      audioTrack.pause();
    }
  }

  /**
   * Whether written data has not been played out yet.
   */
  public boolean hasPendingData() {
    return isInitialized()
        && bytesToFrames(submittedBytes) > audioTrackUtil.getPlaybackHeadPosition();
  }

  public boolean hasEnoughDataToBeginPlayback() {
    return submittedBytes >= minBufferSize;
  }

  /**
   * Writes what fits of buffer[offset, offset + size). A buffer not fully written is kept, and
   * the same buffer must be passed again (its arguments are then not read again) until the result
   * has RESULT_BUFFER_CONSUMED set.
   */
  public int handleBuffer(ByteBuffer buffer, int offset, int size, long presentationTimeUs)
      throws WriteException {
    if (size == 0) {
      return RESULT_BUFFER_CONSUMED;
    }

    int result = 0;
    if (temporaryBufferSize == 0) {
      if (startMediaTimeState == START_NOT_SET) {
        startMediaTimeUs = Math.max(0, presentationTimeUs);
        startMediaTimeState = START_IN_SYNC;
      } else {
        long expectedStartTimeUs =
            startMediaTimeUs + framesToDurationUs(bytesToFrames(submittedBytes));
        if (startMediaTimeState == START_IN_SYNC
            && Math.abs(expectedStartTimeUs - presentationTimeUs) > MAX_START_TIME_DEVIATION_US) {
          startMediaTimeState = START_NEED_SYNC;
        }
        if (startMediaTimeState == START_NEED_SYNC) {
          startMediaTimeUs += presentationTimeUs - expectedStartTimeUs;
          startMediaTimeState = START_IN_SYNC;
          result |= RESULT_POSITION_DISCONTINUITY;
        }
      }

      if (temporaryBuffer == null || temporaryBuffer.length < size) {
        temporaryBuffer = new byte[size];
      }
      ByteBuffer source = buffer.duplicate();
      source.position(offset);
      source.get(temporaryBuffer, 0, size);
      temporaryBufferOffset = 0;
      temporaryBufferSize = size;
    }

    int bytesPending = (int) (submittedBytes - audioTrackUtil.getPlaybackHeadPosition() * frameSize);
    int bytesToWrite = Math.min(temporaryBufferSize, bufferSize - bytesPending);
    if (bytesToWrite > 0) {
      int bytesWritten = audioTrack.write(temporaryBuffer, temporaryBufferOffset, bytesToWrite);
      if (bytesWritten < 0) {
        throw new WriteException(bytesWritten);
      }
      temporaryBufferOffset += bytesWritten;
      temporaryBufferSize -= bytesWritten;
      submittedBytes += bytesWritten;
    }
    if (temporaryBufferSize == 0) {
      result |= RESULT_BUFFER_CONSUMED;
    }
    return result;
  }

  @SuppressWarnings("deprecation")
  public void setVolume(float volume) {
    this.volume = volume;
    if (isInitialized()) {
      if (Build.VERSION.SDK_INT >= 21) {
        audioTrack.setVolume(volume);
      } else {
        audioTrack.setStereoVolume(volume, volume);
      }
    }
  }

  /**
   * Releases the track and forgets everything written; the format is kept.
   */
  public void reset() {
    if (isInitialized()) {
      submittedBytes = 0;
      temporaryBufferSize = 0;
      startMediaTimeState = START_NOT_SET;
      latencyUs = 0;
      resetSyncParams();
      if (audioTrack.getPlayState() == android.media.AudioTrack.PLAYSTATE_PLAYING) {
        audioTrack.pause();
      }
      audioTrack.flush();
      audioTrack.release();
      audioTrack = null;
      audioTrackUtil = null;
    }
  }

  public long framesToDurationUs(long frameCount) {
    return (frameCount * 1000000L) / sampleRate;
  }

  public long durationUsToFrames(long durationUs) {
    return (durationUs * sampleRate) / 1000000L;
  }

  public long bytesToFrames(long byteCount) {
    return byteCount / frameSize;
  }

  private void resetSyncParams() {
    smoothedPlayheadOffsetUs = 0;
    playheadOffsetCount = 0;
    nextPlayheadOffsetIndex = 0;
    lastPlayheadSampleTimeUs = 0;
    audioTimestampSet = false;
    lastTimestampSampleTimeUs = 0;
  }

  /**
   * Play head position and timestamps of an android.media.AudioTrack.
   */
  public static class AudioTrackUtil {

    private final android.media.AudioTrack audioTrack;
    private final int sampleRate;
    private final Object audioTimestamp;
    private long lastRawPlaybackHeadPosition;
    private long rawPlaybackHeadWrapCount;

    AudioTrackUtil(android.media.AudioTrack audioTrack, int sampleRate) {
      this.audioTrack = audioTrack;
      this.sampleRate = sampleRate;
      audioTimestamp = Build.VERSION.SDK_INT >= 19 ? new AudioTimestamp() : null;
    }

    /**
     * Frames played, counting across the 32-bit wrap of the framework value.
     */
    public long getPlaybackHeadPosition() {
      long rawPlaybackHeadPosition = 0xFFFFFFFFL & audioTrack.getPlaybackHeadPosition();
      if (lastRawPlaybackHeadPosition > rawPlaybackHeadPosition) {
        rawPlaybackHeadWrapCount++;
      }
      lastRawPlaybackHeadPosition = rawPlaybackHeadPosition;
      return rawPlaybackHeadPosition + (rawPlaybackHeadWrapCount << 32);
    }

    public long getPlaybackHeadPositionUs() {
      return (getPlaybackHeadPosition() * 1000000L) / sampleRate;
    }

    /**
     * @return Whether a timestamp was taken.
     */
    @TargetApi(19)
    public boolean updateTimestamp() {
      return audioTimestamp != null && audioTrack.getTimestamp((AudioTimestamp) audioTimestamp);
    }

    @TargetApi(19)
    public long getTimestampNanoTime() {
      return ((AudioTimestamp) audioTimestamp).nanoTime;
    }

    @TargetApi(19)
    public long getTimestampFramePosition() {
      return ((AudioTimestamp) audioTimestamp).framePosition;
    }
  }
}

// Stand-in for ExoPlayer r1 (com.google.android.exoplayer.MediaCodecTrackRenderer), not served by any
// registry. Written from the calls of the player library (com.elvefen.gmplayer). DRM is not supported:
// the drmSessionManager argument is ignored.
package com.google.android.exoplayer;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaExtractor;
import android.os.Build;
import android.os.Handler;

import com.google.android.exoplayer.drm.DrmSessionManager;
import com.google.android.exoplayer.util.Assertions;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes one track of a SampleSource with a MediaCodec. Each doSomeWork drains the output buffers
 * through processOutputBuffer and feeds as many input samples as the codec takes.
 */
public abstract class MediaCodecTrackRenderer extends TrackRenderer {

  public interface EventListener {
    void onDecoderInitializationError(DecoderInitializationException e);
    /**
     * Nothing in this stub calls onCryptoError, and playClearSamplesWithoutKeys is ignored as
     * well; ExoPlayer r1 reports through this callback a MediaCodec.CryptoException thrown while
     * queueing an encrypted sample.
     */
    void onCryptoError(MediaCodec.CryptoException e);
  }

  /**
   * The decoder for a format could not be created, configured or started.
   */
  public static class DecoderInitializationException extends Exception {

    public final String mimeType;

    public DecoderInitializationException(MediaFormat format, Throwable cause) {
      super("Decoder init failed: " + format, cause);
      this.mimeType = format.mimeType;
    }
  }

  protected static final int SOURCE_STATE_NOT_READY = 0;
  protected static final int SOURCE_STATE_READY = 1;

  public final CodecCounters codecCounters;
  protected final Handler eventHandler;

  private final SampleSource source;
  private final EventListener eventListener;
  private final SampleHolder sampleHolder;
  private final MediaFormatHolder formatHolder;
  private final List<Long> decodeOnlyPresentationTimestamps;
  private final MediaCodec.BufferInfo outputBufferInfo;

  private MediaFormat format;
  private MediaCodec codec;
  private ByteBuffer[] inputBuffers;
  private ByteBuffer[] outputBuffers;
  private int trackIndex;
  private int inputIndex;
  private int outputIndex;
  private boolean waitingForFirstSyncFrame;
  private boolean inputStreamEnded;
  private boolean outputStreamEnded;
  private int sourceState;
  private long currentPositionUs;

  public MediaCodecTrackRenderer(SampleSource source, DrmSessionManager drmSessionManager,
      boolean playClearSamplesWithoutKeys, Handler eventHandler, EventListener eventListener) {
    this.source = Assertions.checkNotNull(source);
    this.eventHandler = eventHandler;
    this.eventListener = eventListener;
    codecCounters = new CodecCounters();
    sampleHolder = new SampleHolder(SampleHolder.BUFFER_REPLACEMENT_MODE_DISABLED);
    formatHolder = new MediaFormatHolder();
    decodeOnlyPresentationTimestamps = new ArrayList<Long>();
    outputBufferInfo = new MediaCodec.BufferInfo();
  }

  @Override
  protected int doPrepare() throws ExoPlaybackException {
    try {
      if (!source.prepare()) {
        return TrackRenderer.STATE_UNPREPARED;
      }
    } catch (IOException e) {
      throw new ExoPlaybackException(e);
    }
    for (int i = 0; i < source.getTrackCount(); i++) {
      if (handlesMimeType(source.getTrackInfo(i).mimeType)) {
        trackIndex = i;
        return TrackRenderer.STATE_PREPARED;
      }
    }
    return TrackRenderer.STATE_IGNORE;
  }

  /**
   * Whether the renderer plays tracks of this type; the first such track of the source is used.
   */
  protected boolean handlesMimeType(String mimeType) {
    return true;
  }

  @Override
  protected void onEnabled(long positionUs, boolean joining) {
    source.enable(trackIndex, positionUs);
    sourceState = SOURCE_STATE_NOT_READY;
    inputStreamEnded = false;
    outputStreamEnded = false;
    waitingForFirstSyncFrame = true;
    currentPositionUs = positionUs;
  }

  @Override
  protected void onDisabled() {
    format = null;
    try {
      releaseCodec();
    } finally {
      source.disable(trackIndex);
    }
  }

  @Override
  protected void onReleased() {
    source.release();
  }

  @Override
  protected void doSomeWork(long positionUs, long elapsedRealtimeUs) throws ExoPlaybackException {
    try {
      sourceState = source.continueBuffering(positionUs)
          ? (sourceState == SOURCE_STATE_NOT_READY ? SOURCE_STATE_READY : sourceState)
          : SOURCE_STATE_NOT_READY;
      if (format == null) {
        readFormat(positionUs);
      }
      if (codec == null && shouldInitCodec()) {
        maybeInitCodec();
      }
      if (codec != null) {
        while (drainOutputBuffer(positionUs, elapsedRealtimeUs)) {}
        while (feedInputBuffer(positionUs)) {}
      }
    } catch (IOException e) {
      throw new ExoPlaybackException(e);
    } catch (IllegalStateException e) {
      // MediaCodec reports a failed codec this way; the message names the exception class.
      throw new ExoPlaybackException(e);
    }
  }

  private void readFormat(long positionUs) {
    int result = source.readData(trackIndex, positionUs, formatHolder, sampleHolder, false);
    if (result == SampleSource.FORMAT_READ) {
      onInputFormatChanged(formatHolder);
    }
  }

  /**
   * A new format replaces the codec, which is created again on the next doSomeWork.
   */
  protected void onInputFormatChanged(MediaFormatHolder formatHolder) throws IllegalStateException {
    MediaFormat oldFormat = format;
    format = formatHolder.format;
    // The stub releases the codec only when the mime type changes and otherwise keeps it for the
    // new format; ExoPlayer r1 releases and re-creates it on every format change unless
    // canReconfigureCodec allows reuse, which its default does not.
    if (codec != null && oldFormat != null && format != null
        && !oldFormat.mimeType.equals(format.mimeType)) {
      releaseCodec();
    }
  }

  protected boolean shouldInitCodec() {
    return codec == null && format != null;
  }

  private void maybeInitCodec() throws ExoPlaybackException {
    try {
      // The stub creates the platform's default decoder for the mime type and always configures it
      // with a null MediaCrypto; ExoPlayer r1 picks the decoder by name through MediaCodecUtil,
      // choosing a secure one when the DRM session needs it.
      codec = MediaCodec.createDecoderByType(format.mimeType);
      configureCodec(codec, format.getFrameworkMediaFormatV16(), null);
      codec.start();
    } catch (Exception e) {
      if (codec != null) {
        codec.release();
        codec = null;
      }
      notifyAndThrowDecoderInitError(new DecoderInitializationException(format, e));
    }
    codecCounters.codecInitCount++;
    if (Build.VERSION.SDK_INT < 21) {
      inputBuffers = codec.getInputBuffers();
      outputBuffers = codec.getOutputBuffers();
    }
    inputIndex = -1;
    outputIndex = -1;
    waitingForFirstSyncFrame = true;
  }

  protected void configureCodec(MediaCodec codec, android.media.MediaFormat format,
      MediaCrypto crypto) {
    codec.configure(format, null, crypto, 0);
  }

  private void notifyAndThrowDecoderInitError(final DecoderInitializationException e)
      throws ExoPlaybackException {
    if (eventHandler != null && eventListener != null) {
      eventHandler.post(new Runnable() {
        @Override
        public void run() {
          eventListener.onDecoderInitializationError(e);
        }
      });
    }
    throw new ExoPlaybackException(e);
  }

  protected void releaseCodec() {
    if (codec != null) {
      inputBuffers = null;
      outputBuffers = null;
      inputIndex = -1;
      outputIndex = -1;
      decodeOnlyPresentationTimestamps.clear();
      codecCounters.codecReleaseCount++;
      try {
        codec.stop();
      } finally {
        codec.release();
        codec = null;
      }
    }
  }

  protected final boolean codecInitialized() {
    return codec != null;
  }

  protected final MediaFormat getFormat() {
    return format;
  }

  protected final int getSourceState() {
    return sourceState;
  }

  private ByteBuffer getInputBuffer(int index) {
    return Build.VERSION.SDK_INT >= 21 ? codec.getInputBuffer(index) : inputBuffers[index];
  }

  private ByteBuffer getOutputBuffer(int index) {
    return Build.VERSION.SDK_INT >= 21 ? codec.getOutputBuffer(index) : outputBuffers[index];
  }

  /**
   * @return Whether another sample may be fed at once.
   */
  private boolean feedInputBuffer(long positionUs) {
    if (inputStreamEnded) {
      return false;
    }
    if (inputIndex < 0) {
      inputIndex = codec.dequeueInputBuffer(0);
      if (inputIndex < 0) {
        return false;
      }
      sampleHolder.data = getInputBuffer(inputIndex);
      sampleHolder.clearData();
    }

    int result = source.readData(trackIndex, positionUs, formatHolder, sampleHolder, false);
    switch (result) {
      case SampleSource.NOTHING_READ:
        return false;
      case SampleSource.DISCONTINUITY_READ:
        flushCodec();
        return true;
      case SampleSource.FORMAT_READ:
        sampleHolder.clearData();
        onInputFormatChanged(formatHolder);
        return codec != null;
      case SampleSource.END_OF_STREAM:
        inputStreamEnded = true;
        codec.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        inputIndex = -1;
        return false;
      default:
        break;
    }

    boolean isSyncFrame = (sampleHolder.flags & MediaExtractor.SAMPLE_FLAG_SYNC) != 0;
    if (waitingForFirstSyncFrame) {
      // Samples before the first sync frame cannot be decoded.
      if (!isSyncFrame) {
        sampleHolder.clearData();
        return true;
      }
      waitingForFirstSyncFrame = false;
    }

    int size = sampleHolder.size;
    onQueueInputBuffer(sampleHolder, size, isSyncFrame);
    if (sampleHolder.decodeOnly) {
      decodeOnlyPresentationTimestamps.add(sampleHolder.timeUs);
    }
    codec.queueInputBuffer(inputIndex, 0, size, sampleHolder.timeUs, 0);
    inputIndex = -1;
    return true;
  }

  /**
   * Called with each sample just before it is queued; its bytes are data[0..size).
   */
  protected void onQueueInputBuffer(SampleHolder sampleHolder, int size, boolean isSyncFrame) {
  }

  private void flushCodec() {
    inputIndex = -1;
    outputIndex = -1;
    waitingForFirstSyncFrame = true;
    decodeOnlyPresentationTimestamps.clear();
    codec.flush();
  }

  /**
   * @return Whether another output buffer may be drained at once.
   */
  private boolean drainOutputBuffer(long positionUs, long elapsedRealtimeUs)
      throws ExoPlaybackException {
    if (outputStreamEnded) {
      return false;
    }
    if (outputIndex < 0) {
      outputIndex = codec.dequeueOutputBuffer(outputBufferInfo, 0);
    }
    if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
      codecCounters.outputFormatChangedCount++;
      onOutputFormatChanged(codec.getOutputFormat());
      outputIndex = -1;
      return true;
    } else if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
      codecCounters.outputBuffersChangedCount++;
      if (Build.VERSION.SDK_INT < 21) {
        outputBuffers = codec.getOutputBuffers();
      }
      outputIndex = -1;
      return true;
    } else if (outputIndex < 0) {
      outputIndex = -1;
      return false;
    }

    if ((outputBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
      codec.releaseOutputBuffer(outputIndex, false);
      outputIndex = -1;
      outputStreamEnded = true;
      return false;
    }

    boolean decodeOnly = decodeOnlyPresentationTimestamps.remove(outputBufferInfo.presentationTimeUs);
    if (processOutputBuffer(positionUs, elapsedRealtimeUs, codec, getOutputBuffer(outputIndex),
        outputBufferInfo, outputIndex, decodeOnly)) {
      currentPositionUs = outputBufferInfo.presentationTimeUs;
      outputIndex = -1;
      return true;
    }
    return false;
  }

  protected void onOutputFormatChanged(android.media.MediaFormat format) {
  }

  /**
   * @return Whether the buffer was released (rendered or skipped); false keeps it for a later
   *     call.
   */
  protected abstract boolean processOutputBuffer(long positionUs, long elapsedRealtimeUs,
      MediaCodec codec, ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo, int bufferIndex,
      boolean shouldSkip) throws ExoPlaybackException;

  @Override
  protected boolean isEnded() {
    return outputStreamEnded;
  }

  @Override
  protected boolean isReady() {
    return format != null && (sourceState != SOURCE_STATE_NOT_READY || outputIndex >= 0);
  }

  @Override
  protected long getDurationUs() {
    return source.getTrackInfo(trackIndex).durationUs;
  }

  @Override
  protected long getCurrentPositionUs() {
    return currentPositionUs;
  }

  @Override
  protected long getBufferedPositionUs() {
    long sourceBufferedPosition = source.getBufferedPositionUs();
    return sourceBufferedPosition == UNKNOWN_TIME_US || sourceBufferedPosition == END_OF_TRACK_US
        ? sourceBufferedPosition : Math.max(sourceBufferedPosition, getCurrentPositionUs());
  }

  @Override
  protected void seekTo(long positionUs) {
    currentPositionUs = positionUs;
    source.seekToUs(positionUs);
    sourceState = SOURCE_STATE_NOT_READY;
    inputStreamEnded = false;
    outputStreamEnded = false;
    if (codec != null) {
      flushCodec();
    }
  }
}

/*
 * Renderer for a PCM track driven by the player's doPrepare, onEnabled, doSomeWork and seekTo
 * calls. doPrepare picks the track and its decoder. Each doSomeWork first waits for a format, then
 * initializes the output track once, then moves one sample at a time from source to decoder to
 * output. A single SampleHolder is shared: it receives the raw sample, then is overwritten with
 * the decoded bytes and kept until the output track consumes it. The playback clock is computed
 * here from the output track's internal fields and kept from moving backwards.
 */
package com.elvefen.gmplayer.exostub;

import android.os.Handler;

import com.elvefen.gmplayer.codec.AudioDecoder;
import com.elvefen.gmplayer.util.MimeType;

import java.io.IOException;
import java.nio.ByteOrder;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.MediaFormatHolder;
import com.google.android.exoplayer.SampleHolder;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.audio.AudioTrack;
import com.google.android.exoplayer.util.Assertions;

/**
 * Plays PCM sample tracks. Each sample read from the source is decoded by AudioDecoder into 16-bit
 * shorts and written to AudioTrack. isTimeSource returns true, so this renderer's position drives
 * playback time.
 */
public final class PCMDirectAudioTrackRenderer extends TrackRenderer{
    private static final int DEFAULT_BUFFER_SIZE = 32000;
    public static final int MSG_SET_VOLUME = 1;
    private static final int SOURCE_STATE_NOT_READY = 0;
    private static final int SOURCE_STATE_READY = 1;

    private final SampleSource source;
    private final Handler eventHandler;
    final PCMDirectAudioTrackRenderer.EventListener eventListener;
    private final SampleHolder sampleHolder;
    private final MediaFormatHolder formatHolder;

    /**
     * Index of the chosen PCM track; set in doPrepare and used for every later source call.
     */
    private int trackIndex;
    /**
     * Whether the last continueBuffering call reported data ready; reset to not-ready on enable
     * and seek.
     */
    private int sourceState;
    /**
     * True when the holder's decoded buffer has been consumed and a new sample must be read; false
     * while a partly written buffer waits to be retried.
     */
    private boolean shouldReadInputBuffer;
    private boolean inputStreamEnded;
    /**
     * Session id from the last initialize, passed back on re-initialization; zeroed in onDisabled.
     */
    private int audioSessionId;
    private MediaFormat format;

    private AudioTrack audioTrack;
    /**
     * Last reported position in microseconds; Long.MIN_VALUE after a seek or discontinuity so the
     * next measured position is accepted as is.
     */
    private long currentPositionUs;
    private AudioDecoder pcmDecoder;

    public PCMDirectAudioTrackRenderer(SampleSource source) {
        this(source, null, null);
    }

    public PCMDirectAudioTrackRenderer(SampleSource source, Handler eventHandler, PCMDirectAudioTrackRenderer.EventListener eventListener) {
        this.source = Assertions.checkNotNull(source);
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
        // The holder starts with a 32000-byte buffer; feedInputBuffer enlarges it when a decoded
        // sample needs more room.
        this.sampleHolder = new SampleHolder(2);
        this.sampleHolder.replaceBuffer(DEFAULT_BUFFER_SIZE);
        this.formatHolder = new MediaFormatHolder();
        this.audioTrack = new AudioTrack();
        // Starts true so the first feed reads a sample instead of writing an empty buffer.
        this.shouldReadInputBuffer = true;
    }

    @Override
    public final int doPrepare() throws ExoPlaybackException {
        boolean sourcePrepared;
        try {
            sourcePrepared = this.source.prepare();
        } catch (IOException e) {
            throw new ExoPlaybackException((Exception)e);
        }
        if(!sourcePrepared) {
            // Source not prepared yet; returning 0 leaves the renderer unprepared so preparation
            // is retried.
            return 0;

        } else {
            // The first track whose MIME type passes the PCM check wins; later matching tracks are
            // ignored.
            for(int i = 0; i < this.source.getTrackCount(); ++i) {
                if(handleMimeType(this.source.getTrackInfo(i).mimeType)) {
                    this.trackIndex = i;
                    this.pcmDecoder = AudioDecoder.getInstance(this.source.getTrackInfo(i).mimeType);
                    return 1;
                }
            }
            // No PCM track was found, so -1 is returned for this source.
            return -1;
        }
    }

    private static boolean handleMimeType(String mimeType) {
        return MimeType.checkIsPCMSample(mimeType);
    }

    @Override
    public final void onEnabled(long positionUs, boolean joining) {
        // Enables the chosen track at the start position, then clears the ready and end-of-stream
        // state left by an earlier run.
        this.source.enable(this.trackIndex, positionUs);
        this.sourceState = SOURCE_STATE_NOT_READY;
        this.inputStreamEnded = false;
        this.currentPositionUs = positionUs;
    }

    @Override
    public final void doSomeWork(long timeUs, long elapsedRealtimeUs) throws ExoPlaybackException {
        try {
            // keeps the IOException handler valid for the compiler
            if (false) {
                throw new IOException();
            }
            // continueBuffering's answer is kept in sourceState and read by isReady.
            boolean sourceIsReady = this.source.continueBuffering(timeUs);
            if (sourceIsReady) {
                if (this.sourceState == SOURCE_STATE_NOT_READY) {
                    this.sourceState = SOURCE_STATE_READY;
                }
            } else {
                this.sourceState = SOURCE_STATE_NOT_READY;
            }
            if(this.format == null) {
                // Until a format arrives nothing is initialized or fed; readFormat is simply
                // retried on the next call.
                this.readFormat();
            } else {
                if(!this.audioTrack.isInitialized()) {
                    int sessionId = this.audioSessionId;

                    try {
                        // Reuses the previous session id; it is 0 after onDisabled.
                        this.audioSessionId = this.audioTrack.initialize(sessionId);
                    } catch (AudioTrack.InitializationException initError) {
                        // The listener is notified before the ExoPlaybackException is thrown, so it still hears of
                        // the failure.
                        this.notifyAudioTrackInitializationError(initError);
                        throw new ExoPlaybackException(initError);
                    }

                    // If the renderer is already started when the track finishes initializing,
                    // playback starts here.
                    if(this.getState() == 3) {
                        this.audioTrack.play();
                    }
                }

                // Runs once per doSomeWork, so at most one sample is read and written per call.
                this.feedInputBuffer();
            }
        } catch (IOException e) {
            throw new ExoPlaybackException((Exception)e);
        }
    }

    private void readFormat() {
        // Only a format result is used; a sample or end-of-stream returned here is ignored and
        // nothing is recorded.
        int result = this.source.readData(this.trackIndex, this.currentPositionUs, this.formatHolder, this.sampleHolder, false);
        if(result == -4) {
            this.format = this.formatHolder.format;
            // The output track is set up from the framework MediaFormat before it is initialized
            // in doSomeWork.
            this.audioTrack.reconfigure(this.format.getFrameworkMediaFormatV16());
        }
    }

    private void feedInputBuffer() throws ExoPlaybackException {
        // Feeding stops once end of stream has been seen; seekTo and onEnabled clear that flag.
        if(this.audioTrack.isInitialized() && !this.inputStreamEnded) {
            if (this.shouldReadInputBuffer) {
                // Clearing first lets the holder receive a fresh sample from position 0.
                this.sampleHolder.clearData();
                int e = this.source.readData(this.trackIndex, this.currentPositionUs, this.formatHolder, this.sampleHolder, false);
                // A format change mid-stream reconfigures the output track.
                if (e == -4) {
                    this.format = this.formatHolder.format;
                    this.audioTrack.reconfigure(this.format.getFrameworkMediaFormatV16());
                }

                if (e == -1) {
                    this.inputStreamEnded = true;
                }

                // Only a sample result (-3) goes on to decoding; format, end-of-stream and other
                // results return and reading is tried again next call.
                if (e != -3)
                    return;

                this.shouldReadInputBuffer = false;
                // The raw byte count is saved before the holder is cleared and refilled.
                int pcmSize = sampleHolder.size;
                short[] puffer = pcmDecoder.decode(sampleHolder.data.array(), sampleHolder.size);
                // The decoded buffer needs two bytes per raw byte: for 1000 raw bytes the holder
                // must hold 2000 bytes, otherwise it is replaced with a larger one.
                if (this.sampleHolder.data.capacity() < pcmSize * 2) {
                    this.sampleHolder.replaceBuffer(pcmSize * 2);
                }
                this.sampleHolder.clearData();
                // Shorts are written little-endian through a short view; the byte buffer's own
                // position stays at 0, which matches the offset passed to handleBuffer.
                sampleHolder.data.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(puffer);
                // Size is taken as twice the raw byte count, not from the decoded array's length.
                sampleHolder.size = pcmSize * 2;
            }

            int e;
            try {
                // The output track may accept only part of the buffer; its returned flags say
                // whether it was consumed.
                e = this.audioTrack.handleBuffer(this.sampleHolder.data, 0, this.sampleHolder.size, this.sampleHolder.timeUs);
            } catch (AudioTrack.WriteException writeError) {
                this.notifyAudioTrackWriteError(writeError);
                throw new ExoPlaybackException(writeError);
            }

            if ((e & 1) != 0) {
                // A position discontinuity discards the last position so the next measured value
                // replaces it, even if smaller.
                this.currentPositionUs = Long.MIN_VALUE;
            }

            // If the buffer was not fully consumed, the same decoded data is written again on the
            // next call.
            this.shouldReadInputBuffer = (e & 2) != 0;
        }
    }

    @Override
    public final void onStarted() {
        this.audioTrack.play();
    }

    @Override
    public final void onStopped() {
        this.audioTrack.pause();
    }

    @Override
    public final boolean isEnded() {
        // Ended once input has run out and the output track has either drained or holds too little
        // to ever start playing.
        return this.inputStreamEnded && (!this.audioTrack.hasPendingData() || !this.audioTrack.hasEnoughDataToBeginPlayback());
    }

    @Override
    public final boolean isReady() {
        // Ready if audio is still queued in the output track, or if a format is known and the
        // source reported data ready.
        return this.audioTrack.hasPendingData() || this.format != null && this.sourceState != SOURCE_STATE_NOT_READY;
    }

    @Override
    public final long getCurrentPositionUs() {
        AudioTrack audioTrack = this.audioTrack;
        boolean ended = this.isEnded();
        long positionUs;
        // With no initialized track or no start media time there is no measurement, and the stored
        // position is returned unchanged.
        if(!(audioTrack.isInitialized() && audioTrack.startMediaTimeUs != 0L)) {
            positionUs = Long.MIN_VALUE;
        } else {
            // Play state 3 is Android's playing state; sampling only happens while playing, but
            // the position below is computed either way.
            if(audioTrack.audioTrack.getPlayState() == 3) {
                long playbackPositionUs = audioTrack.audioTrackUtil.getPlaybackHeadPositionUs();
                if(playbackPositionUs != 0L) {
                    long systemClockUs = System.nanoTime() / 1000L;
                    // sample the playback position offset every 30 ms, keeping the last 10 samples
                    if(systemClockUs - audioTrack.lastPlayheadSampleTimeUs >= 30000L) {
                        // Each sample stores playhead minus system clock in a ring of 10; the
                        // average is rebuilt from all stored entries.
                        audioTrack.playheadOffsets[audioTrack.nextPlayheadOffsetIndex] = playbackPositionUs - systemClockUs;
                        audioTrack.nextPlayheadOffsetIndex = (audioTrack.nextPlayheadOffsetIndex + 1) % 10;
                        if(audioTrack.playheadOffsetCount < 10) {
                            audioTrack.playheadOffsetCount++;
                        }
                        audioTrack.lastPlayheadSampleTimeUs = systemClockUs;
                        audioTrack.smoothedPlayheadOffsetUs = 0L;
                        for(int i = 0; i < audioTrack.playheadOffsetCount; i++) {
                            // Each term is divided before summing, so integer truncation applies
                            // per entry: offsets 1001 and 999 with count 2 give 500 + 499 = 999.
                            audioTrack.smoothedPlayheadOffsetUs += audioTrack.playheadOffsets[i] / audioTrack.playheadOffsetCount;
                        }
                    }
                    // refresh the timestamp and latency every 500 ms
                    if(systemClockUs - audioTrack.lastTimestampSampleTimeUs >= 500000L) {
                        audioTrack.audioTimestampSet = audioTrack.audioTrackUtil.updateTimestamp();
                        if(audioTrack.audioTimestampSet) {
                            long timestampUs = audioTrack.audioTrackUtil.getTimestampNanoTime() / 1000L;
                            long timestampFramePosition = audioTrack.audioTrackUtil.getTimestampFramePosition();
                            // Timestamps older than the last resume, more than 5 seconds off the
                            // system clock, or more than 5 seconds off the playhead are rejected
                            // and the smoothed offset is used instead.
                            if(timestampUs < audioTrack.resumeSystemTimeUs) {
                                audioTrack.audioTimestampSet = false;
                            } else if(Math.abs(timestampUs - systemClockUs) > 5000000L) {
                                audioTrack.audioTimestampSet = false;
                                new StringBuilder("Spurious audio timestamp (system clock mismatch): ").append(timestampFramePosition)
                                        .append(", ").append(timestampUs).append(", ").append(systemClockUs).append(", ").append(playbackPositionUs);
                            } else if(Math.abs(audioTrack.framesToDurationUs(timestampFramePosition) - playbackPositionUs) > 5000000L) {
                                audioTrack.audioTimestampSet = false;
                                new StringBuilder("Spurious audio timestamp (frame position mismatch): ").append(timestampFramePosition)
                                        .append(", ").append(timestampUs).append(", ").append(systemClockUs).append(", ").append(playbackPositionUs);
                            }
                        }
                        if(audioTrack.getLatencyMethod != null) {
                            try {
                                // Latency is the platform latency in ms converted to microseconds,
                                // minus the duration of the track's own buffer, clamped at 0.
                                audioTrack.latencyUs = ((Integer) audioTrack.getLatencyMethod.invoke(audioTrack.audioTrack, (Object[]) null)).intValue() * 1000L
                                        - audioTrack.framesToDurationUs(audioTrack.bytesToFrames((long) audioTrack.bufferSize));
                                audioTrack.latencyUs = Math.max(audioTrack.latencyUs, 0L);
                                if(audioTrack.latencyUs > 5000000L) {
                                    new StringBuilder("Ignoring impossibly large audio latency: ").append(audioTrack.latencyUs);
                                    audioTrack.latencyUs = 0L;
                                }
                            } catch (Exception e) {
                                // After one failed reflective call latency is no longer queried.
                                audioTrack.getLatencyMethod = null;
                            }
                        }
                        audioTrack.lastTimestampSampleTimeUs = systemClockUs;
                    }
                }
            }
            long nowUs = System.nanoTime() / 1000L;
            if(audioTrack.audioTimestampSet) {
                // Extrapolates from the last accepted timestamp: frames played since it are added
                // to its frame position, then converted to time and offset by the start media
                // time.
                long elapsedFrames = audioTrack.durationUsToFrames(nowUs - audioTrack.audioTrackUtil.getTimestampNanoTime() / 1000L);
                positionUs = audioTrack.framesToDurationUs(audioTrack.audioTrackUtil.getTimestampFramePosition() + elapsedFrames) + audioTrack.startMediaTimeUs;
            } else {
                long smoothedPositionUs;
                if(audioTrack.playheadOffsetCount == 0) {
                    // With no offset samples yet, the raw playhead position is used.
                    smoothedPositionUs = audioTrack.audioTrackUtil.getPlaybackHeadPositionUs() + audioTrack.startMediaTimeUs;
                } else {
                    smoothedPositionUs = nowUs + audioTrack.smoothedPlayheadOffsetUs + audioTrack.startMediaTimeUs;
                }
                // Latency is subtracted while playing; once ended, the smoothed position is
                // returned as is.
                positionUs = !ended ? smoothedPositionUs - audioTrack.latencyUs : smoothedPositionUs;
            }
        }
        if(positionUs != Long.MIN_VALUE) {
            // Taking the maximum keeps the reported clock from going backwards between seeks.
            this.currentPositionUs = Math.max(this.currentPositionUs, positionUs);
        }
        return this.currentPositionUs;
    }

    @Override
    public final long getDurationUs() {
        return this.source.getTrackInfo(this.trackIndex).durationUs;
    }

    @Override
    public final long getBufferedPositionUs() {
        long sourceBufferedPositionUs = this.source.getBufferedPositionUs();
        // The two sentinel values are passed through unchanged; any real buffered position is
        // raised to at least the current position.
        if(sourceBufferedPositionUs != -1L && sourceBufferedPositionUs != -3L) {
            sourceBufferedPositionUs = Math.max(sourceBufferedPositionUs, this.getCurrentPositionUs());
        }

        return sourceBufferedPositionUs;
    }

    @Override
    public final void onDisabled() {
        // Zeroing the session id makes the next initialization start without the old session.
        this.audioSessionId = 0;
        this.shouldReadInputBuffer = true;
        this.audioTrack.reset();
        this.source.disable(this.trackIndex);
    }

    @Override
    public final void seekTo(long timeUs) {
        this.source.seekToUs(timeUs);
        // After a seek the renderer waits for fresh source readiness, reads a new sample, and
        // rebuilds the output track; the known format is kept.
        this.sourceState = SOURCE_STATE_NOT_READY;
        this.inputStreamEnded = false;
        this.shouldReadInputBuffer = true;
        this.audioTrack.reset();
        this.currentPositionUs = Long.MIN_VALUE;
    }

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
        if(messageType == MSG_SET_VOLUME) {
            // The message must be a Float; any other type throws ClassCastException.
            this.audioTrack.setVolume(((Float)message).floatValue());
        } else {
            super.handleMessage(messageType, message);
        }

    }

    @Override
    public final boolean isTimeSource() {
        return true;
    }

    private void notifyAudioTrackInitializationError(AudioTrack.InitializationException e) {
        // Delivery is skipped unless both a handler and a listener were given; the callback runs
        // on the handler's thread.
        if(this.eventHandler != null && this.eventListener != null) {
            this.eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    PCMDirectAudioTrackRenderer.this.eventListener.onAudioTrackInitializationError(e);
                }
            });
        }

    }

    private void notifyAudioTrackWriteError(AudioTrack.WriteException e) {
        if(this.eventHandler != null && this.eventListener != null) {
            this.eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    PCMDirectAudioTrackRenderer.this.eventListener.onAudioTrackWriteError(e);
                }
            });
        }

    }

    /**
     * Callbacks are posted to the event handler just before the renderer throws ExoPlaybackException.
     */
    public interface EventListener {
        void onAudioTrackInitializationError(AudioTrack.InitializationException error);

        void onAudioTrackWriteError(AudioTrack.WriteException error);
    }
}

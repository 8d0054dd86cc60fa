/*
 * Plays a PCM audio track from a SampleSource without MediaCodec. Each sample is read from the
 * source, converted to 16-bit values by an AudioDecoder chosen for the track's MIME type, and
 * written to an ExoPlayer AudioTrack. doPrepare picks the first PCM track and onEnabled enables
 * it. doSomeWork then reads until a format arrives, initializes the AudioTrack when needed, and
 * feeds at most one sample per call. The one sampleHolder carries both the raw input and the
 * converted output. Seek and disable reset the AudioTrack and pass the matching call to the
 * source; release only releases the source.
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

/** {@link TrackRenderer} for PCM audio sample rendering. */
public final class AbsolutePCMDirectAudioTrackRenderer extends TrackRenderer {
    /**
     * Starting capacity of the sample buffer. feedInputBuffer enlarges it when the converted
     * output needs more room.
     */
    private static final int DEFAULT_BUFFER_SIZE = 32000;

    public static final int MSG_SET_VOLUME = 1;

    /**
     * sourceState records whether the last continueBuffering call succeeded. isReady uses it, and
     * onEnabled and seekTo clear it.
     */
    private static final int SOURCE_STATE_NOT_READY = 0;
    private static final int SOURCE_STATE_READY = 1;

    public interface EventListener {
        void onAudioTrackInitializationError(AudioTrack.InitializationException e);
        void onAudioTrackWriteError(AudioTrack.WriteException e);
    }

    private final SampleSource source;
    private final MediaFormatHolder formatHolder;
    private final SampleHolder sampleHolder;
    private final Handler eventHandler;
    private final AudioTrack audioTrack;
    final EventListener eventListener;

    /**
     * Source track chosen by doPrepare and used in every source call.
     */
    private int trackIndex;
    /**
     * Set when the source reports end of stream. It stops further feeding and lets isEnded become
     * true.
     */
    private boolean inputStreamEnded;
    /**
     * True when a new sample must be read. False while sampleHolder still holds converted data the
     * AudioTrack has not fully taken.
     */
    private boolean shouldReadInputBuffer;
    private int audioSessionId;
    /**
     * Null until the first format read. doSomeWork does nothing else while it is null.
     */
    private MediaFormat format;

    private AudioDecoder pcmDecoder;

    private int sourceState;

    public AbsolutePCMDirectAudioTrackRenderer(SampleSource source) {
        this(source, null, null);
    }

    public AbsolutePCMDirectAudioTrackRenderer(SampleSource source, Handler eventHandler, EventListener eventListener) {
        this.source = Assertions.checkNotNull(source);
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
        // The buffer is created up front at 32000 bytes and reused for every sample.
        sampleHolder = new SampleHolder(1);
        sampleHolder.replaceBuffer(DEFAULT_BUFFER_SIZE);
        formatHolder = new MediaFormatHolder();
        audioTrack = new AudioTrack();
        shouldReadInputBuffer = true;
    }

    @Override
    public final int doPrepare() throws ExoPlaybackException {
        // Returns 0 while the source is not prepared, 1 once a PCM track is found, and -1 if there
        // is none.
        try {
            if (!source.prepare())
                return 0;
        } catch (IOException e) {
            throw new ExoPlaybackException(e);
        }

        // The first PCM track is taken and any later ones are ignored. The decoder is chosen for
        // that track's MIME type.
        for (int i = 0; i < source.getTrackCount(); i++) {
            if (handleMimeType(source.getTrackInfo(i).mimeType)) {
                trackIndex = i;
                pcmDecoder = AudioDecoder.getInstance(source.getTrackInfo(i).mimeType);
                return 1;
            }
        }
        return -1;
    }

    private static boolean handleMimeType(String mimeType) {
        return MimeType.checkIsPCMSample(mimeType);
    }

    @Override
    public final void onEnabled(long positionUs, boolean joining) {
        source.enable(trackIndex, positionUs);
        sourceState = SOURCE_STATE_NOT_READY;
        inputStreamEnded = false;
    }

    @Override
    public final void doSomeWork(long positionUs, long elapsedRealtimeUs) throws ExoPlaybackException {
        try {
            // Only two states exist, so a successful continueBuffering leaves READY and one failed
            // call goes back to NOT_READY.
            sourceState = source.continueBuffering(positionUs)
                    ? (sourceState == SOURCE_STATE_NOT_READY ? SOURCE_STATE_READY : sourceState)
                    : SOURCE_STATE_NOT_READY;
            // The AudioTrack cannot be configured without a format, so nothing else runs until one
            // is read.
            if (format == null) {
                readFormat(positionUs);
                return;
            }

            if (!audioTrack.isInitialized()) {
                // The id is 0 after construction or disable. initialize returns the id that is
                // stored for the next initialization.
                int audioSessionId = this.audioSessionId;
                try {
                    this.audioSessionId = audioTrack.initialize(audioSessionId);
                } catch (AudioTrack.InitializationException e) {
                    notifyAudioTrackInitializationError(e);
                    throw new ExoPlaybackException(e);
                }
                // renderer is started
                if (getState() == 3) {
                    audioTrack.play();
                }
            }

            feedInputBuffer(positionUs);
        } catch (IOException e) {
            throw new ExoPlaybackException(e);
        }
    }

    private void readFormat(long positionUs) {
        // Any result other than a format is ignored here, and the next doSomeWork tries again.
        int result = source.readData(trackIndex, positionUs, formatHolder, sampleHolder, false);
        // format read
        if (result == -4) {
            format = formatHolder.format;
            audioTrack.reconfigure(format.getFrameworkMediaFormatV16());
        }
    }

    private void feedInputBuffer(long positionUs) throws ExoPlaybackException {
        // Nothing is read before the AudioTrack exists or after end of stream.
        if (!audioTrack.isInitialized() || inputStreamEnded)
            return;

        if (shouldReadInputBuffer) {
            sampleHolder.clearData();
            int result = source.readData(trackIndex, positionUs, formatHolder, sampleHolder, false);
            // format read
            if (result == -4) {
                format = formatHolder.format;
                // A mid-stream format change reconfigures the AudioTrack, and the method then
                // returns without a sample.
                audioTrack.reconfigure(format.getFrameworkMediaFormatV16());
            }
            // end of stream
            if (result == -1) {
                inputStreamEnded = true;
            }
            // anything but a sample read
            if (result != -3) {
                return;
            } else {
                shouldReadInputBuffer = false;
                int size = sampleHolder.size;
                // decode reads the raw bytes through the buffer's backing array, and its output is
                // written back into the same holder.
                short[] data = pcmDecoder.decode(sampleHolder.data.array(), size);
                // Output is reserved and reported at twice the raw size. For example, 20000 raw
                // bytes need 40000, more than the initial 32000, so the buffer is replaced first.
                // This is possible because the raw bytes are already decoded into data.
                if (sampleHolder.data.capacity() < size * 2) {
                    sampleHolder.replaceBuffer(size * 2);
                }
                sampleHolder.clearData();
                // order() switches sampleHolder.data itself to little-endian, not only this view.
                sampleHolder.data.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(data);
                sampleHolder.size = size * 2;
            }
        }

        // A sample more than 100,000 us behind positionUs is dropped by requesting a new read. One
        // more than 100,000 us ahead stays held for a later call. For example, timeUs 2,000,000 at
        // position 2,150,000 gives -150,000, so the sample is dropped.
        long earlyUs = sampleHolder.timeUs - positionUs;

        if (earlyUs < -100000) {
            shouldReadInputBuffer = true;
            return;
        } else if (earlyUs > 100000) {
            return;
        }

        try {
            // The converted data starts at offset 0. After a partial write, shouldReadInputBuffer
            // stays false and the same holder is passed again on the next call.
            int result = audioTrack.handleBuffer(sampleHolder.data, 0, sampleHolder.size, sampleHolder.timeUs);
            // buffer fully consumed
            shouldReadInputBuffer = (result & 2) != 0;
        } catch (AudioTrack.WriteException e) {
            notifyAudioTrackWriteError(e);
            throw new ExoPlaybackException(e);
        }
    }

    @Override
    public final void onStarted() {
        audioTrack.play();
    }

    @Override
    public final void onStopped() {
        audioTrack.pause();
    }

    @Override
    public final long getCurrentPositionUs() {
        return -1L;
    }

    @Override
    public final boolean isTimeSource() {
        return false;
    }

    @Override
    public final long getDurationUs() {
        // The duration comes from the track doPrepare chose, so it depends on trackIndex having
        // been set.
        return source.getTrackInfo(trackIndex).durationUs;
    }

    @Override
    public final long getBufferedPositionUs() {
        return source.getBufferedPositionUs();
    }

    @Override
    public final boolean isEnded() {
        // Ends once end of stream was read and the AudioTrack has nothing queued or too little to
        // begin playback.
        return inputStreamEnded && (!audioTrack.hasPendingData() || !audioTrack.hasEnoughDataToBeginPlayback());
    }

    @Override
    public final boolean isReady() {
        // && binds tighter than ||, so this is ready with queued audio, or with a known format
        // while buffering succeeds.
        return audioTrack.hasPendingData() || format != null && sourceState != SOURCE_STATE_NOT_READY;
    }

    @Override
    public final void onDisabled() {
        // The next initialization passes 0 again, and shouldReadInputBuffer is set so no held
        // sample carries over.
        audioSessionId = 0;
        shouldReadInputBuffer = true;
        audioTrack.reset();
        source.disable(trackIndex);
    }

    @Override
    public final void onReleased() {
        source.release();
    }

    @Override
    public final void seekTo(long timeUs) {
        // A seek drops the held sample, clears end of stream and resets queued audio, so feeding
        // restarts from the source's new position.
        source.seekToUs(timeUs);
        sourceState = SOURCE_STATE_NOT_READY;
        inputStreamEnded = false;
        shouldReadInputBuffer = true;
        audioTrack.reset();
    }

    @Override
    public final void handleMessage(int messageType, Object message) throws ExoPlaybackException {
        if (messageType == MSG_SET_VOLUME) {
            // A message that is not a Float throws ClassCastException here.
            audioTrack.setVolume((float) message);
        } else {
            super.handleMessage(messageType, message);
        }
    }

    /**
     * Posting runs the listener on the handler's thread. Nothing is sent unless both the handler
     * and the listener are set.
     */
    private void notifyAudioTrackInitializationError(final AudioTrack.InitializationException e) {
        if (eventHandler != null && eventListener != null) {
            eventHandler.post(new Runnable()  {
                @Override
                public void run() {
                    eventListener.onAudioTrackInitializationError(e);
                }
            });
        }
    }

    private void notifyAudioTrackWriteError(final AudioTrack.WriteException e) {
        if (eventHandler != null && eventListener != null) {
            eventHandler.post(new Runnable()  {
                @Override
                public void run() {
                    eventListener.onAudioTrackWriteError(e);
                }
            });
        }
    }
}

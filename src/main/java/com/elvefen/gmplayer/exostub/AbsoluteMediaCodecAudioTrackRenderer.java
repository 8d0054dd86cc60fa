/*
 * Renders MediaCodec-decoded audio into an ExoPlayer AudioTrack. It keeps the base class's codec
 * handling and replaces only what happens to each output buffer. processOutputBuffer initializes
 * the AudioTrack on the first buffer that is not skipped, storing the audio session id for later
 * initializations. It then writes a buffer only when its presentation time is within 100 ms of the
 * playback position: buffers further behind are dropped and those further ahead are held. Start
 * plays the AudioTrack, stop pauses it, and disable or seek resets it. AudioTrack failures are
 * posted to the listener before being rethrown.
 */
package com.elvefen.gmplayer.exostub;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;

import java.nio.ByteBuffer;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.audio.AudioTrack;
import com.google.android.exoplayer.drm.DrmSessionManager;
import com.google.android.exoplayer.util.MimeTypes;

/** Absolute rule of mediacodec audio renderer. */
@TargetApi(16)
public class AbsoluteMediaCodecAudioTrackRenderer extends MediaCodecTrackRenderer {
    /**
     * handleMessage casts the payload to float, so the message must be a Float volume.
     */
    public static final int MSG_SET_VOLUME = 1;

    private final AudioTrack audioTrack;

    final EventListener eventListener;
    /**
     * 0 means no session yet. The first initialization stores the returned id, and onDisabled sets
     * it back to 0.
     */
    private int audioSessionId;

    /**
     * Adds AudioTrack error callbacks to the codec renderer's listener. They are delivered through
     * eventHandler.
     */
    public interface EventListener extends MediaCodecTrackRenderer.EventListener {
        void onAudioTrackInitializationError(AudioTrack.InitializationException e);
        void onAudioTrackWriteError(AudioTrack.WriteException e);
    }

    /**
     * All constructors lead to the five-argument one. The defaults are no DRM manager, clear
     * samples played without keys, and no event handler or listener.
     */
    public AbsoluteMediaCodecAudioTrackRenderer(SampleSource source) {
        this(source, null, true);
    }

    public AbsoluteMediaCodecAudioTrackRenderer(SampleSource source, DrmSessionManager drmSessionManager, boolean playClearSamplesWithoutKeys) {
        this(source, drmSessionManager, playClearSamplesWithoutKeys, null, null);
    }

    public AbsoluteMediaCodecAudioTrackRenderer(SampleSource source, Handler eventHandler, EventListener eventListener) {
        this(source, null, true, eventHandler, eventListener);
    }

    public AbsoluteMediaCodecAudioTrackRenderer(SampleSource source, DrmSessionManager drmSessionManager,
                                                boolean playClearSamplesWithoutKeys, Handler eventHandler, EventListener eventListener) {
        super(source, drmSessionManager, playClearSamplesWithoutKeys, eventHandler, eventListener);
        this.eventListener = eventListener;
        audioSessionId = 0;
        audioTrack = new AudioTrack();
    }

    @Override
    public boolean handlesMimeType(String mimeType) {
        // Accepts only audio MIME types that the base class also accepts.
        return MimeTypes.getTopLevelType(mimeType).equals("audio") && super.handlesMimeType(mimeType);
    }

    @Override
    public void onEnabled(long positionUs, boolean joining) {
        super.onEnabled(positionUs, joining);
    }

    @Override
    public void onOutputFormatChanged(MediaFormat format) {
        // A new codec output format reconfigures the AudioTrack directly.
        audioTrack.reconfigure(format);
    }

    @Override
    public void onStarted() {
        super.onStarted();
        audioTrack.play();
    }

    @Override
    public void onStopped() {
        audioTrack.pause();
        super.onStopped();
    }

    @Override
    public boolean isEnded() {
        // Ends once the codec side has ended and the AudioTrack either has nothing queued or has
        // too little to begin playback, so a tail too short to start does not keep it from ending.
        return super.isEnded() && (!audioTrack.hasPendingData() || !audioTrack.hasEnoughDataToBeginPlayback());
    }

    @Override
    public boolean isReady() {
        // Stays ready while audio is still queued, even when the base is not ready.
        return super.isReady() || audioTrack.hasPendingData();
    }

    @Override
    public void onDisabled() {
        audioSessionId = 0;
        // The finally block makes the base disable run even if audioTrack.reset() throws.
        try {
            audioTrack.reset();
        } finally {
            super.onDisabled();
        }
    }

    @Override
    public long getCurrentPositionUs() {
        // A constant -1. With isTimeSource false, this renderer provides no clock.
        return -1L;
    }

    @Override
    public boolean isTimeSource() {
        return false;
    }

    @Override
    public void seekTo(long timeUs) {
        super.seekTo(timeUs);
        // The reset follows the base seek so audio queued for the old position is discarded.
        audioTrack.reset();
    }

    /**
     * Called each time initialize(0) returns a new session id; it is empty here so a subclass can
     * react to that id.
     */
    protected void onAudioSessionId(int audioSessionId) {}

    @Override
    public boolean processOutputBuffer(long timeUs, long elapsedTimeUs, MediaCodec codec,
                                          ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo, int bufferIndex, boolean shouldSkip)
            throws ExoPlaybackException {
        // Skipped buffers are released unrendered and counted in
        // codecCounters.skippedOutputBufferCount. A skip also moves audioTrack.startMediaTimeState
        // from 1 to 2, and any other value is left alone.
        if (shouldSkip) {
            codec.releaseOutputBuffer(bufferIndex, false);
            codecCounters.skippedOutputBufferCount++;
            if (audioTrack.startMediaTimeState == 1) {
                audioTrack.startMediaTimeState = 2;
            }
            return true;
        }

        if (!audioTrack.isInitialized()) {
            try {
                // A stored id reuses that session. Otherwise initialize(0) returns a new id, which
                // is stored and reported through onAudioSessionId.
                if (audioSessionId != 0) {
                    audioTrack.initialize(audioSessionId);
                } else {
                    audioSessionId = audioTrack.initialize(0);
                    onAudioSessionId(audioSessionId);
                }
            } catch (AudioTrack.InitializationException e) {
                // The listener is notified through eventHandler before the exception is rethrown
                // as an ExoPlaybackException.
                notifyAudioTrackInitializationError(e);
                throw new ExoPlaybackException(e);
            }
            // renderer is started
            if (getState() == 3) {
                audioTrack.play();
            }
        }

        // A positive earlyUs means the buffer is ahead of playback. Presentation 5,250,000 us at
        // timeUs 5,000,000 gives 250,000, which is over the 100,000 limit, so the buffer is held.
        // At timeUs 5,400,000 it gives -150,000 and the buffer is dropped.
        long earlyUs = bufferInfo.presentationTimeUs - timeUs;

        if (earlyUs < -100000) {  //too late
            codec.releaseOutputBuffer(bufferIndex, false);
            codecCounters.skippedOutputBufferCount++;
            return true;
        }

        // Returning false leaves the buffer unreleased and uncounted.
        if (earlyUs > 100000) // too early
            return false;

        try {
            // handleBuffer may take only part of the buffer. Until the result has bit 2 set, the
            // buffer is kept and false is returned.
            int result = audioTrack.handleBuffer(buffer, bufferInfo.offset, bufferInfo.size, bufferInfo.presentationTimeUs);
            // buffer fully consumed
            if ((result & 2) != 0) {
                codec.releaseOutputBuffer(bufferIndex, false);
                codecCounters.renderedOutputBufferCount++;
                return true;
            }
        } catch (AudioTrack.WriteException e) {
            notifyAudioTrackWriteError(e);
            throw new ExoPlaybackException(e);
        }
        return false;
    }

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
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

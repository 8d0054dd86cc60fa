package com.elvefen.gmplayer.exostub;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;

import java.nio.ByteBuffer;

import unnamed.bsm;
import unnamed.bsv;
import unnamed.bsz;
import unnamed.btk;
import unnamed.btn;
import unnamed.btr;
import unnamed.bts;
import unnamed.btt;
import unnamed.bwp;

/** Absolute rule of mediacodec audio renderer. */
@TargetApi(16)
public class AbsoluteMediaCodecAudioTrackRenderer extends bsv {
    public static final int MSG_SET_VOLUME = 1;

    private final btn audioTrack;

    final EventListener eventListener;
    private int audioSessionId;

    public interface EventListener extends bsz {
        void onAudioTrackInitializationError(btr e);
        void onAudioTrackWriteError(bts e);
    }

    public AbsoluteMediaCodecAudioTrackRenderer(btk source) {
        this(source, null, true);
    }

    public AbsoluteMediaCodecAudioTrackRenderer(btk source, btt drmSessionManager, boolean playClearSamplesWithoutKeys) {
        this(source, drmSessionManager, playClearSamplesWithoutKeys, null, null);
    }

    public AbsoluteMediaCodecAudioTrackRenderer(btk source, Handler eventHandler, EventListener eventListener) {
        this(source, null, true, eventHandler, eventListener);
    }

    public AbsoluteMediaCodecAudioTrackRenderer(btk source, btt drmSessionManager,
                                                boolean playClearSamplesWithoutKeys, Handler eventHandler, EventListener eventListener) {
        super(source, drmSessionManager, playClearSamplesWithoutKeys, eventHandler, eventListener);
        this.eventListener = eventListener;
        audioSessionId = 0;
        audioTrack = new btn();
    }

    @Override
    public boolean handlesMimeType(String mimeType) {
        // Only MIMEs that bwp.a maps to "audio" are taken, and the base class must accept them
        // too.
        return bwp.a(mimeType).equals("audio") && super.handlesMimeType(mimeType);
    }

    @Override
    public void onEnabled(long positionUs, boolean joining) {
        super.onEnabled(positionUs, joining);
    }

    @Override
    public void onOutputFormatChanged(MediaFormat format) {
        audioTrack.a(format);
    }

    @Override
    public void onStarted() {
        super.onStarted();
        audioTrack.b();
    }

    @Override
    public void onStopped() {
        // The track is handled before the base stop, the reverse of onStarted.
        audioTrack.e();
        super.onStopped();
    }

    @Override
    public boolean isEnded() {
        return super.isEnded() && (!audioTrack.c() || !audioTrack.d());
    }

    @Override
    public boolean isReady() {
        return super.isReady() || audioTrack.c();
    }

    @Override
    public void onDisabled() {
        audioSessionId = 0;
        // The finally block makes the base disable run even if audioTrack.f() throws.
        try {
            audioTrack.f();
        } finally {
            super.onDisabled();
        }
    }

    @Override
    public long getCurrentPositionUs() {
        // This renderer never drives the playback clock: there is no position and it is not a time
        // source.
        return -1L;
    }

    @Override
    public boolean isTimeSource() {
        return false;
    }

    @Override
    public void seekTo(long timeUs) {
        super.seekTo(timeUs);
        audioTrack.f();
    }

    protected void onAudioSessionId(int audioSessionId) {}

    @Override
    public boolean processOutputBuffer(long timeUs, long elapsedTimeUs, MediaCodec codec,
                                          ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo, int bufferIndex, boolean shouldSkip)
            throws bsm {
        // Skipped buffers are released unrendered and counted in codecCounters.f. A skip also
        // moves audioTrack.m from 1 to 2, and any other value is left alone.
        if (shouldSkip) {
            codec.releaseOutputBuffer(bufferIndex, false);
            codecCounters.f++;
            if (audioTrack.m == 1) {
                audioTrack.m = 2;
            }
            return true;
        }

        // The track is set up lazily on the first real buffer. The first setup takes a new session
        // id from a(0) and reports it, while later setups reuse it until onDisabled clears it.
        if (!audioTrack.a()) {
            try {
                if (audioSessionId != 0) {
                    audioTrack.a(audioSessionId);
                } else {
                    audioSessionId = audioTrack.a(0);
                    onAudioSessionId(audioSessionId);
                }
            } catch (btr e) {
                notifyAudioTrackInitializationError(e);
                // The listener hears of the failure on the handler's thread, and the error still
                // fails this call.
                throw new bsm(e);
            }
            // renderer is started
            if (getState() == 3) {
                audioTrack.b();
            }
        }

        // The window is ±100000 µs. For example, presentationTimeUs 1250000 at timeUs 1000000
        // gives earlyUs 250000, so the buffer is held. At 850000 it is written, and at 800000 or
        // earlier it is dropped.
        long earlyUs = bufferInfo.presentationTimeUs - timeUs;

        if (earlyUs < -100000) {  //too late
            codec.releaseOutputBuffer(bufferIndex, false);
            codecCounters.f++;
            return true;
        }

        if (earlyUs > 100000) // too early
            return false;

        try {
            int result = audioTrack.a(buffer, bufferInfo.offset, bufferInfo.size, bufferInfo.presentationTimeUs);
            // buffer fully consumed
            if ((result & 2) != 0) {
                codec.releaseOutputBuffer(bufferIndex, false);
                codecCounters.e++;
                return true;
            }
        } catch (bts e) {
            notifyAudioTrackWriteError(e);
            throw new bsm(e);
        }
        // Until bit 2 is set the buffer stays unreleased and must be offered again.
        return false;
    }

    @Override
    public void handleMessage(int messageType, Object message) throws bsm {
        if (messageType == MSG_SET_VOLUME) {
            // The message must be a Float. Another type throws ClassCastException, and null throws
            // NullPointerException.
            audioTrack.a((float) message);
        } else {
            super.handleMessage(messageType, message);
        }
    }

    private void notifyAudioTrackInitializationError(final btr e) {
        if (eventHandler != null && eventListener != null) {
            eventHandler.post(new Runnable()  {
                @Override
                public void run() {
                    eventListener.onAudioTrackInitializationError(e);
                }
            });
        }
    }

    private void notifyAudioTrackWriteError(final bts e) {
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

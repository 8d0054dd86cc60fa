package com.elvefen.gmplayer.exostub;

import android.os.Handler;

import com.elvefen.gmplayer.codec.AudioDecoder;
import com.elvefen.gmplayer.util.MimeType;

import java.io.IOException;
import java.nio.ByteOrder;

import unnamed.bsm;
import unnamed.btg;
import unnamed.bth;
import unnamed.btj;
import unnamed.btk;
import unnamed.btm;
import unnamed.btn;
import unnamed.btr;
import unnamed.bts;
import unnamed.bwe;

/** {@link btm} for PCM audio sample rendering. */
public final class AbsolutePCMDirectAudioTrackRenderer extends btm {
    private static final int DEFAULT_BUFFER_SIZE = 32000;

    public static final int MSG_SET_VOLUME = 1;

    private static final int SOURCE_STATE_NOT_READY = 0;
    private static final int SOURCE_STATE_READY = 1;

    public interface EventListener {
        void onAudioTrackInitializationError(btr e);
        void onAudioTrackWriteError(bts e);
    }

    private final btk source;
    private final bth formatHolder;
    private final btj sampleHolder;
    private final Handler eventHandler;
    private final btn audioTrack;
    final EventListener eventListener;

    private int trackIndex;
    private boolean inputStreamEnded;
    private boolean shouldReadInputBuffer;
    private int audioSessionId;
    private btg format;

    private AudioDecoder pcmDecoder;

    private int sourceState;

    public AbsolutePCMDirectAudioTrackRenderer(btk source) {
        this(source, null, null);
    }

    public AbsolutePCMDirectAudioTrackRenderer(btk source, Handler eventHandler, EventListener eventListener) {
        this.source = bwe.a(source);
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
        sampleHolder = new btj(1);
        sampleHolder.a(DEFAULT_BUFFER_SIZE);
        formatHolder = new bth();
        audioTrack = new btn();
        shouldReadInputBuffer = true;
    }

    @Override
    public final int doPrepare() throws bsm {
        try {
            if (!source.prepare())
                return 0;
        } catch (IOException e) {
            throw new bsm(e);
        }

        // The first PCM track wins. The method returns 0 while source.prepare() is false and -1
        // when no track is PCM.
        for (int i = 0; i < source.getTrackCount(); i++) {
            if (handleMimeType(source.getTrackInfo(i).a)) {
                trackIndex = i;
                pcmDecoder = AudioDecoder.getInstance(source.getTrackInfo(i).a);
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
    public final void doSomeWork(long positionUs, long elapsedRealtimeUs) throws bsm {
        try {
            // A failed continueBuffering drops the state to NOT_READY. Success only promotes
            // NOT_READY to READY and keeps any other state.
            sourceState = source.continueBuffering(positionUs)
                    ? (sourceState == SOURCE_STATE_NOT_READY ? SOURCE_STATE_READY : sourceState)
                    : SOURCE_STATE_NOT_READY;
            // Until a format arrives, each call only tries to read it, and nothing is written to
            // audioTrack.
            if (format == null) {
                readFormat(positionUs);
                return;
            }

            if (!audioTrack.a()) {
                int audioSessionId = this.audioSessionId;
                try {
                    // The session id is 0 on the first setup. The returned id is reused on later
                    // setups until onDisabled resets it.
                    this.audioSessionId = audioTrack.a(audioSessionId);
                } catch (btr e) {
                    notifyAudioTrackInitializationError(e);
                    throw new bsm(e);
                }
                // renderer is started
                if (getState() == 3) {
                    audioTrack.b();
                }
            }

            feedInputBuffer(positionUs);
        } catch (IOException e) {
            throw new bsm(e);
        }
    }

    private void readFormat(long positionUs) {
        int result = source.readData(trackIndex, positionUs, formatHolder, sampleHolder, false);
        // format read
        if (result == -4) {
            format = formatHolder.a;
            audioTrack.a(format.a());
        }
    }

    private void feedInputBuffer(long positionUs) throws bsm {
        if (!audioTrack.a() || inputStreamEnded)
            return;

        // When false, a converted sample from an earlier call is still pending. A new read happens
        // only after that sample was fully written or dropped as late.
        if (shouldReadInputBuffer) {
            sampleHolder.a();
            int result = source.readData(trackIndex, positionUs, formatHolder, sampleHolder, false);
            // format read
            if (result == -4) {
                format = formatHolder.a;
                audioTrack.a(format.a());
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
                int size = sampleHolder.c;
                // The decoder returns shorts, which are written back into the same buffer.
                short[] data = pcmDecoder.decode(sampleHolder.b.array(), size);
                sampleHolder.a();
                // order() switches sampleHolder.b itself to little-endian, not only this view.
                sampleHolder.b.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(data);
                // The byte length is assumed to be twice the input length, one short per input
                // byte. For example, 1000 bytes in gives 2000 bytes out.
                sampleHolder.c = size * 2;
            }
        }

        // This uses the same ±100000 µs window as the codec renderer. A late sample is discarded
        // by forcing a fresh read. An early sample stays pending and is retried on a later call.
        long earlyUs = sampleHolder.e - positionUs;

        if (earlyUs < -100000) {
            shouldReadInputBuffer = true;
            return;
        } else if (earlyUs > 100000) {
            return;
        }

        try {
            // A partial write keeps shouldReadInputBuffer false, so the same buffer is passed
            // again next call.
            int result = audioTrack.a(sampleHolder.b, 0, sampleHolder.c, sampleHolder.e);
            // buffer fully consumed
            shouldReadInputBuffer = (result & 2) != 0;
        } catch (bts e) {
            notifyAudioTrackWriteError(e);
            throw new bsm(e);
        }
    }

    @Override
    public final void onStarted() {
        audioTrack.b();
    }

    @Override
    public final void onStopped() {
        audioTrack.e();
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
        return source.getTrackInfo(trackIndex).b;
    }

    @Override
    public final long getBufferedPositionUs() {
        return source.getBufferedPositionUs();
    }

    @Override
    public final boolean isEnded() {
        // Ending requires the source to have reported end of stream, plus the audioTrack check.
        return inputStreamEnded && (!audioTrack.c() || !audioTrack.d());
    }

    @Override
    public final boolean isReady() {
        // The renderer is ready if the track reports ready. Otherwise it needs both a known format
        // and a source that is buffering successfully.
        return audioTrack.c() || format != null && sourceState != SOURCE_STATE_NOT_READY;
    }

    @Override
    public final void onDisabled() {
        // This reset makes the next enable take a new session id and start with a fresh read.
        audioSessionId = 0;
        shouldReadInputBuffer = true;
        audioTrack.f();
    }

    @Override
    public final void seekTo(long timeUs) {
        // The seek resets every per-stream flag, and any pending converted sample is abandoned.
        source.seekToUs(timeUs);
        sourceState = SOURCE_STATE_NOT_READY;
        inputStreamEnded = false;
        shouldReadInputBuffer = true;
        audioTrack.f();
    }

    @Override
    public final void handleMessage(int messageType, Object message) throws bsm {
        if (messageType == MSG_SET_VOLUME) {
            // The message must be a Float, as in the codec renderer.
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

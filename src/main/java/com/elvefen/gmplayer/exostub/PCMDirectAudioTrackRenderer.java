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

/**
 * Plays PCM sample tracks. Each sample read from the source is decoded by AudioDecoder into 16-bit
 * shorts and written to btn. isTimeSource returns true, so this renderer's position drives
 * playback time.
 */
public final class PCMDirectAudioTrackRenderer extends btm{
    private static final int DEFAULT_BUFFER_SIZE = 32000;
    public static final int MSG_SET_VOLUME = 1;
    private static final int SOURCE_STATE_NOT_READY = 0;
    private static final int SOURCE_STATE_READY = 1;

    private final btk source;
    private final Handler eventHandler;
    final PCMDirectAudioTrackRenderer.EventListener eventListener;
    private final btj sampleHolder;
    private final bth formatHolder;

    private int trackIndex;
    private int sourceState;
    private boolean shouldReadInputBuffer;
    private boolean inputStreamEnded;
    private int audioSessionId;
    private btg format;

    private btn audioTrack;
    private long currentPositionUs;
    private AudioDecoder pcmDecoder;

    /**
     * With no handler or listener, error notifications are skipped.
     */
    public PCMDirectAudioTrackRenderer(btk source) {
        this(source, null, null);
    }

    public PCMDirectAudioTrackRenderer(btk source, Handler eventHandler, PCMDirectAudioTrackRenderer.EventListener eventListener) {
        this.source = bwe.a(source);
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
        this.sampleHolder = new btj(2);
        this.sampleHolder.a(DEFAULT_BUFFER_SIZE);
        this.formatHolder = new bth();
        this.audioTrack = new btn();
        this.shouldReadInputBuffer = true;
    }

    /**
     * Returns 0 while the source is not prepared, so the caller can retry. Returns 1 once the
     * first track that passes checkIsPCMSample is found, and the decoder is chosen from that
     * track's mime type. Returns -1 when no track matches.
     */
    @Override
    public final int doPrepare() throws bsm {
        boolean sourcePrepared;
        try {
            sourcePrepared = this.source.prepare();
        } catch (IOException e) {
            throw new bsm((Exception)e);
        }
        if(!sourcePrepared) {
            return 0;

        } else {
            for(int i = 0; i < this.source.getTrackCount(); ++i) {
                if(handleMimeType(this.source.getTrackInfo(i).a)) {
                    this.trackIndex = i;
                    this.pcmDecoder = AudioDecoder.getInstance(this.source.getTrackInfo(i).a);
                    return 1;
                }
            }
            return -1;
        }
    }

    private static boolean handleMimeType(String mimeType) {
        return MimeType.checkIsPCMSample(mimeType);
    }

    @Override
    public final void onEnabled(long positionUs, boolean joining) {
        this.source.enable(this.trackIndex, positionUs);
        this.sourceState = SOURCE_STATE_NOT_READY;
        this.inputStreamEnded = false;
        this.currentPositionUs = positionUs;
    }

    @Override
    public final void doSomeWork(long timeUs, long elapsedRealtimeUs) throws bsm {
        try {
            // keeps the IOException handler valid for the compiler
            if (false) {
                throw new IOException();
            }
            boolean sourceIsReady = this.source.continueBuffering(timeUs);
            if (sourceIsReady) {
                if (this.sourceState == SOURCE_STATE_NOT_READY) {
                    this.sourceState = SOURCE_STATE_READY;
                }
            } else {
                this.sourceState = SOURCE_STATE_NOT_READY;
            }
            // Until a format has been read, each call only tries to read one and feeds no data.
            if(this.format == null) {
                this.readFormat();
            } else {
                if(!this.audioTrack.a()) {
                    // The stored session id is passed in and replaced by the returned one.
                    // onDisabled resets it to 0.
                    int sessionId = this.audioSessionId;

                    try {
                        this.audioSessionId = this.audioTrack.a(sessionId);
                    } catch (btr initError) {
                        // The listener is notified before the bsm is thrown, so it still hears of
                        // the failure.
                        this.notifyAudioTrackInitializationError(initError);
                        throw new bsm(initError);
                    }

                    if(this.getState() == 3) {
                        this.audioTrack.b();
                    }
                }

                this.feedInputBuffer();
            }
        } catch (IOException e) {
            throw new bsm((Exception)e);
        }
    }

    private void readFormat() {
        // Only result -4 takes a format. Any other result leaves format null, so the next call
        // tries again.
        int result = this.source.readData(this.trackIndex, this.currentPositionUs, this.formatHolder, this.sampleHolder, false);
        if(result == -4) {
            this.format = this.formatHolder.a;
            this.audioTrack.a(this.format.a());
        }
    }

    private void feedInputBuffer() throws bsm {
        // Only result -3 goes on to decode. Result -4 updates the format and -1 marks end of
        // input, and both return without writing. While shouldReadInputBuffer is false, the
        // decoded buffer is written again as it is.
        if(this.audioTrack.a() && !this.inputStreamEnded) {
            if (this.shouldReadInputBuffer) {
                this.sampleHolder.a();
                int e = this.source.readData(this.trackIndex, this.currentPositionUs, this.formatHolder, this.sampleHolder, false);
                if (e == -4) {
                    this.format = this.formatHolder.a;
                    this.audioTrack.a(this.format.a());
                }

                if (e == -1) {
                    this.inputStreamEnded = true;
                }

                if (e != -3)
                    return;

                this.shouldReadInputBuffer = false;
                // The output length assumes one short per input byte. For example, 160 bytes in
                // gives 160 shorts, so c = 320 bytes.
                int pcmSize = sampleHolder.c;
                short[] puffer = pcmDecoder.decode(sampleHolder.b.array(), sampleHolder.c);
                this.sampleHolder.a();
                // order() changes the byte order of the buffer itself, so it stays little-endian
                // after this call.
                sampleHolder.b.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(puffer);
                sampleHolder.c = pcmSize * 2;
            }

            int e;
            try {
                e = this.audioTrack.a(this.sampleHolder.b, 0, this.sampleHolder.c, this.sampleHolder.e);
            } catch (bts writeError) {
                this.notifyAudioTrackWriteError(writeError);
                throw new bsm(writeError);
            }

            // Bit 1 resets the position to Long.MIN_VALUE, so the next getCurrentPositionUs takes
            // the track position instead of clamping to the old value.
            if ((e & 1) != 0) {
                this.currentPositionUs = Long.MIN_VALUE;
            }

            // Bit 2 asks for a new input buffer. Without it, the same bytes are written again on
            // the next call.
            this.shouldReadInputBuffer = (e & 2) != 0;
        }
    }

    @Override
    public final void onStarted() {
        this.audioTrack.b();
    }

    @Override
    public final void onStopped() {
        this.audioTrack.e();
    }

    @Override
    public final boolean isEnded() {
        return this.inputStreamEnded && (!this.audioTrack.c() || !this.audioTrack.d());
    }

    @Override
    public final boolean isReady() {
        // Ready when c() holds, or when a format is known and the source last reported ready.
        return this.audioTrack.c() || this.format != null && this.sourceState != SOURCE_STATE_NOT_READY;
    }

    @Override
    public final long getCurrentPositionUs() {
        btn audioTrack = this.audioTrack;
        boolean ended = this.isEnded();
        long positionUs;
        // Long.MIN_VALUE here means there is no new position, and the previous value is returned.
        if(!(audioTrack.a() && audioTrack.n != 0L)) {
            positionUs = Long.MIN_VALUE;
        } else {
            if(audioTrack.c.getPlayState() == 3) {
                long playbackPositionUs = audioTrack.d.b();
                if(playbackPositionUs != 0L) {
                    long systemClockUs = System.nanoTime() / 1000L;
                    // sample the playback position offset every 30 ms, keeping the last 10 samples
                    if(systemClockUs - audioTrack.i >= 30000L) {
                        audioTrack.b[audioTrack.f] = playbackPositionUs - systemClockUs;
                        audioTrack.f = (audioTrack.f + 1) % 10;
                        if(audioTrack.g < 10) {
                            audioTrack.g++;
                        }
                        audioTrack.i = systemClockUs;
                        audioTrack.h = 0L;
                        // Each offset is divided by g before it is summed. For example, offsets
                        // -1000 and -3000 with g = 2 give h = -500 + -1500 = -2000.
                        for(int i = 0; i < audioTrack.g; i++) {
                            audioTrack.h += audioTrack.b[i] / audioTrack.g;
                        }
                    }
                    // refresh the timestamp and latency every 500 ms
                    if(systemClockUs - audioTrack.k >= 500000L) {
                        audioTrack.j = audioTrack.d.c();
                        if(audioTrack.j) {
                            long timestampUs = audioTrack.d.d() / 1000L;
                            long timestampFramePosition = audioTrack.d.e();
                            // A timestamp is rejected if it is older than o, or if it differs from
                            // the system clock or the playback position by more than 5,000,000 µs.
                            if(timestampUs < audioTrack.o) {
                                audioTrack.j = false;
                            } else if(Math.abs(timestampUs - systemClockUs) > 5000000L) {
                                audioTrack.j = false;
                                new StringBuilder("Spurious audio timestamp (system clock mismatch): ").append(timestampFramePosition)
                                        .append(", ").append(timestampUs).append(", ").append(systemClockUs).append(", ").append(playbackPositionUs);
                            } else if(Math.abs(audioTrack.b(timestampFramePosition) - playbackPositionUs) > 5000000L) {
                                audioTrack.j = false;
                                new StringBuilder("Spurious audio timestamp (frame position mismatch): ").append(timestampFramePosition)
                                        .append(", ").append(timestampUs).append(", ").append(systemClockUs).append(", ").append(playbackPositionUs);
                            }
                        }
                        if(audioTrack.l != null) {
                            try {
                                // The reflected value is in ms, hence * 1000. It is clamped to at
                                // least 0, and values over 5 s count as 0. Any exception sets l to
                                // null, so this lookup is never tried again.
                                audioTrack.p = ((Integer) audioTrack.l.invoke(audioTrack.c, (Object[]) null)).intValue() * 1000L
                                        - audioTrack.b(audioTrack.a((long) audioTrack.e));
                                audioTrack.p = Math.max(audioTrack.p, 0L);
                                if(audioTrack.p > 5000000L) {
                                    new StringBuilder("Ignoring impossibly large audio latency: ").append(audioTrack.p);
                                    audioTrack.p = 0L;
                                }
                            } catch (Exception e) {
                                audioTrack.l = null;
                            }
                        }
                        audioTrack.k = systemClockUs;
                    }
                }
            }
            long nowUs = System.nanoTime() / 1000L;
            if(audioTrack.j) {
                // Frames elapsed since the timestamp are added to its frame position, then
                // converted with b and offset by n.
                long elapsedFrames = audioTrack.c(nowUs - audioTrack.d.d() / 1000L);
                positionUs = audioTrack.b(audioTrack.d.e() + elapsedFrames) + audioTrack.n;
            } else {
                long smoothedPositionUs;
                // With no offset samples yet, the position is read directly. Otherwise it is the
                // current time plus the averaged offset h.
                if(audioTrack.g == 0) {
                    smoothedPositionUs = audioTrack.d.b() + audioTrack.n;
                } else {
                    smoothedPositionUs = nowUs + audioTrack.h + audioTrack.n;
                }
                // Latency p is subtracted only while not ended.
                positionUs = !ended ? smoothedPositionUs - audioTrack.p : smoothedPositionUs;
            }
        }
        if(positionUs != Long.MIN_VALUE) {
            this.currentPositionUs = Math.max(this.currentPositionUs, positionUs);
        }
        return this.currentPositionUs;
    }

    @Override
    public final long getDurationUs() {
        return this.source.getTrackInfo(this.trackIndex).b;
    }

    @Override
    public final long getBufferedPositionUs() {
        long sourceBufferedPositionUs = this.source.getBufferedPositionUs();
        // -1 and -3 are passed through unchanged. Any other value is raised to at least the play
        // position.
        if(sourceBufferedPositionUs != -1L && sourceBufferedPositionUs != -3L) {
            sourceBufferedPositionUs = Math.max(sourceBufferedPositionUs, this.getCurrentPositionUs());
        }

        return sourceBufferedPositionUs;
    }

    @Override
    public final void onDisabled() {
        this.audioSessionId = 0;
        this.shouldReadInputBuffer = true;
        this.audioTrack.f();
    }

    @Override
    public final void seekTo(long timeUs) {
        this.source.seekToUs(timeUs);
        this.sourceState = SOURCE_STATE_NOT_READY;
        this.inputStreamEnded = false;
        this.shouldReadInputBuffer = true;
        this.audioTrack.f();
        // Long.MIN_VALUE stops the pre-seek position from acting as a floor after a backward seek.
        this.currentPositionUs = Long.MIN_VALUE;
    }

    @Override
    public void handleMessage(int messageType, Object message) throws bsm {
        if(messageType == MSG_SET_VOLUME) {
            // The message must be a Float. Anything else throws ClassCastException, and null
            // throws NullPointerException.
            this.audioTrack.a(((Float)message).floatValue());
        } else {
            super.handleMessage(messageType, message);
        }

    }

    @Override
    public final boolean isTimeSource() {
        return true;
    }

    private void notifyAudioTrackInitializationError(btr e) {
        // Delivery is posted to the handler's thread and happens after the throwing call returns.
        if(this.eventHandler != null && this.eventListener != null) {
            this.eventHandler.post(new Runnable() {
                // Runs on the event handler's thread and forwards the initialization error to the listener.
                @Override
                public void run() {
                    PCMDirectAudioTrackRenderer.this.eventListener.onAudioTrackInitializationError(e);
                }
            });
        }

    }

    private void notifyAudioTrackWriteError(bts e) {
        if(this.eventHandler != null && this.eventListener != null) {
            this.eventHandler.post(new Runnable() {
                // Runs on the event handler's thread and forwards the write error to the listener.
                @Override
                public void run() {
                    PCMDirectAudioTrackRenderer.this.eventListener.onAudioTrackWriteError(e);
                }
            });
        }

    }

    /**
     * Callbacks are posted to the event handler just before the renderer throws bsm.
     */
    public interface EventListener {
        void onAudioTrackInitializationError(btr error);

        void onAudioTrackWriteError(bts error);
    }
}

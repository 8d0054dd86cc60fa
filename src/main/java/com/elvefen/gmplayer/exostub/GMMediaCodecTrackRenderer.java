package com.elvefen.gmplayer.exostub;

import android.os.Handler;

import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.SampleHolder;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.drm.DrmSessionManager;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * MediaCodec renderer that also keeps a copy of the last key frame it queued, so a frame can be
 * captured from the stream itself (see GMMediaCodecVideoTrackRenderer's screenshot).
 */
public abstract class GMMediaCodecTrackRenderer extends MediaCodecTrackRenderer {

    private volatile byte[] lastKeyFrame;

    public GMMediaCodecTrackRenderer(SampleSource source, DrmSessionManager drmSessionManager,
                                     boolean playClearSamplesWithoutKeys, Handler eventHandler, EventListener eventListener) {
        super(source, drmSessionManager, playClearSamplesWithoutKeys, eventHandler, eventListener);
    }

    @Override
    protected void onQueueInputBuffer(SampleHolder sampleHolder, int size, boolean isSyncFrame) {
        if (isSyncFrame) {
            byte[] frame = new byte[size];
            ByteBuffer data = sampleHolder.data.duplicate();
            data.position(0);
            data.get(frame);
            lastKeyFrame = frame;
        }
    }

    @Override
    protected void onDisabled() {
        lastKeyFrame = null;
        super.onDisabled();
    }

    /**
     * The last key frame, in Annex B. When it carries no SPS (NAL type 7), as with samples read
     * from MP4 files, the format's parameter sets (csd-0, csd-1, with start codes) go in front.
     *
     * @return The frame, or null before the first key frame.
     */
    protected final byte[] getLastKeyFrame() {
        byte[] frame = lastKeyFrame;
        MediaFormat format = getFormat();
        if (frame == null || hasSps(frame) || format == null || format.initializationData.isEmpty()) {
            return frame;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] parameterSet : format.initializationData) {
            out.write(parameterSet, 0, parameterSet.length);
        }
        out.write(frame, 0, frame.length);
        return out.toByteArray();
    }

    private static boolean hasSps(byte[] frame) {
        for (int i = 0; i + 3 < frame.length; i++) {
            if (frame[i] == 0 && frame[i + 1] == 0 && frame[i + 2] == 1 && (frame[i + 3] & 0x1F) == 7) {
                return true;
            }
        }
        return false;
    }
}

package com.elvefen.gmplayer.exostub;

import com.google.android.exoplayer.source.DefaultSampleSource;
import com.google.android.exoplayer.source.SampleExtractor;

/**
 * Sample source over the live RTSP queues (a MediaQueueExtractor). With a positive delay it
 * reports a rebuffer: once the queues run dry (the newest queued sample is behind the playback
 * position), continueBuffering stays false until samples reach delayUs beyond the position again.
 * A delay of zero or less never rebuffers.
 */
public class MediaQueueSampleSource extends DefaultSampleSource {
    private final SampleExtractor mExtractor;
    private final long mDelayUs;
    private boolean mRebuffering = false;

    public MediaQueueSampleSource(SampleExtractor extractor, int downstreamRendererCount, long delayUs) {
        super(extractor, downstreamRendererCount);
        mExtractor = extractor;
        mDelayUs = delayUs;
    }

    @Override
    public boolean continueBuffering(long positionUs) {
        if (mDelayUs <= 0) {
            return true;
        }

        long bufferedUs = mExtractor.getBufferedPositionUs();
        if (mRebuffering) {
            mRebuffering = bufferedUs < positionUs + mDelayUs;
        } else {
            mRebuffering = bufferedUs < positionUs;
        }
        return !mRebuffering;
    }
}

/*
 * Passes each RTP payload through whole as a single PCM audio unit. The unit is stamped with a
 * microsecond time computed from the RTP timestamp, with the same zero-timestamp and 30-second
 * jump handling as the MPEG-4 handler. The previous time is per-instance state, so one instance
 * should serve one stream.
 */
package com.elvefen.gmplayer.rtsphandler;

import com.elvefen.gmplayer.Log;
import com.elvefen.gmplayer.rtspclient.RTPPacket;
import com.elvefen.gmplayer.util.AudioUnit;
import com.elvefen.gmplayer.util.MediaDescriptor;

public class AudioHandler_PCM extends AudioHandler {

	private final static String LOG_TAG = "AudioHandler-PCM";

	private final int mTimeScale;
	private long mPreviousPresentationTimeUs;

	public AudioHandler_PCM(MediaDescriptor.AudioDescriptor descriptor) {
		mTimeScale = descriptor.clockRate;
		mPreviousPresentationTimeUs = 0;
	}

	@Override
	public AudioUnit[] extract(RTPPacket packet, boolean isMarkerBitSet) {
		byte[] data = packet.getPayload();

		long presentationTime = getPresentationTime(packet);
		// The payload array is handed over as is. The last flag is false only when the marker bit
		// is set.
		return new AudioUnit[] { new AudioUnit(data, 0, presentationTime,
				!isMarkerBitSet) };
	}

	private long getPresentationTime(RTPPacket packet) {
		long rtpTimestamp = packet.getTimestamp();
		if (rtpTimestamp == 0) {
			Log.w(LOG_TAG, "RTP timestamp is 0");
			return mPreviousPresentationTimeUs;
		}

		long presentationTimeUs = rtpTimestamp * 1000000L / mTimeScale;
		long diffUs = presentationTimeUs - mPreviousPresentationTimeUs;
		if (mPreviousPresentationTimeUs > 0 && diffUs > 30 * 1000000) {
			Log.w(LOG_TAG, "diff is too large : " + diffUs);
			presentationTimeUs = mPreviousPresentationTimeUs;
			mPreviousPresentationTimeUs += diffUs;
		} else {
			mPreviousPresentationTimeUs = presentationTimeUs;
		}
		return presentationTimeUs;
	}
}

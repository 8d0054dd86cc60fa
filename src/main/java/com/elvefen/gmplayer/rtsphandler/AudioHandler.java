/*
 * Picks an audio depayloader from a stream description. The returned object then turns each RTP
 * packet into audio units.
 */
package com.elvefen.gmplayer.rtsphandler;

import com.elvefen.gmplayer.rtspclient.RTPPacket;
import com.elvefen.gmplayer.util.AudioUnit;
import com.elvefen.gmplayer.util.MediaDescriptor;

public abstract class AudioHandler {

	/**
	 * PCM is checked before the codec name, and any other stream yields null, so callers must
	 * handle an unsupported codec.
	 */
	public static AudioHandler getInstance(MediaDescriptor.AudioDescriptor descriptor) {
		if (descriptor.isPCMSample()) {
			return new AudioHandler_PCM(descriptor);
		} else if (descriptor.isCodec("MPEG4-GENERIC")) {
			return new AudioHandler_MPEG4_GENERIC(descriptor);
		} else {
			return null;
		}
	}

	public abstract AudioUnit[] extract(RTPPacket packet, boolean isMarkerBitSet);
}

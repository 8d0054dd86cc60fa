package com.elvefen.gmplayer.codec;

import android.media.MediaFormat;

import com.elvefen.gmplayer.util.MediaDescriptor;

/**
 * Audio decoder abstract class for different audio codec types.
 * There are several different mechanisms for audio decoding by using PCMA, PCMU or AAC formats.
 */
public abstract class AudioDecoder {
    /**
     * Get decoder instance.
     * @param desc For deciding which codec type
     * @return Instance of AudioDecoder. It may be null if format is unsupported.
     */
	public static AudioDecoder getInstance(MediaDescriptor.AudioDescriptor desc) {
		// Names are tried in this order. Any other codec returns null, which configure reports as
		// unsupported.
		if (desc.isCodec("PCMA")) {
			return new AudioDecoder_PCMA();
		} else if (desc.isCodec("PCMU")) {
			return new AudioDecoder_PCMU();
		} else if (desc.isCodec("MPEG4-GENERIC")) {
			return new AudioDecoder_MPEG4_GENERIC(desc);
		}
		
		return null;
	}
	
	/**
	 * Only the G.711 A-law and µ-law MIME types map to a decoder. AAC and every other type give
	 * null. codec must not be null.
	 */
	public static AudioDecoder getInstance(String codec) {
		if (codec.equals(MediaFormat.MIMETYPE_AUDIO_G711_ALAW)) {
			return new AudioDecoder_PCMA();
		} else if (codec.equals(MediaFormat.MIMETYPE_AUDIO_G711_MLAW)) {
			return new AudioDecoder_PCMU();
		} else if (codec.equals(MediaFormat.MIMETYPE_AUDIO_AAC)) {
			// AAC is not supported by MIME type
			return null;
		}
		return null;
	}
	
    /**
     * Give decoding stream and use internal buffer.
     * @param src The data stream for decoding
     * @return Decoded short type array from original bit stream
     */
    public abstract short[] decode(byte[] src);
    public abstract short[] decode(byte[] buffer, int size);

    public abstract void 	stop();
}

package com.elvefen.gmplayer.codec;

/**
 * Decodes G.711 A-law, one byte per sample, to 16-bit PCM.
 */
public class AudioDecoder_PCMA extends AudioDecoder {
	private short[] mPcmBuffer;

	@Override
	public short[] decode(byte[] src) {
		return decode(src, src.length);
	}

	@Override
	public short[] decode(byte[] in, int size) {
		// The buffer is reused while the size matches, so the next decode overwrites the array
		// returned before.
		if ((mPcmBuffer == null) || (mPcmBuffer.length != size)) {
			mPcmBuffer = new short[size];
		}

		for (int i = 0; i < size; ++i) {
			// A-law codes are stored with the even bits inverted.
			int alaw = (in[i] ^ 0x55) & 0xFF;
			int exponent = (alaw & 0x70) >> 4;
			int sample = (alaw & 0x0F) << 4;

			// Example: code 0xD5 gives 0x80 here, exponent 0 and sample 8.
			if (exponent == 0) {
				sample += 8;
			} else {
				sample = (sample + 0x108) << (exponent - 1);
			}

			// The top bit set means a positive sample.
			mPcmBuffer[i] = (short) (((alaw & 0x80) != 0) ? sample : -sample);
		}

		return mPcmBuffer;
	}

	@Override
	public void stop() {
	}
}

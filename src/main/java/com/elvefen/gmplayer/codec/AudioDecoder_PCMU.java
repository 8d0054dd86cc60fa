package com.elvefen.gmplayer.codec;

/**
 * Decodes G.711 µ-law, one byte per sample, to 16-bit PCM.
 */
public class AudioDecoder_PCMU extends AudioDecoder {
	private short[] mPcmBuffer;

	@Override
	public short[] decode(byte[] src) {
		return decode(src, src.length);
	}

	@Override
	public short[] decode(byte[] in, int size) {
		if ((mPcmBuffer == null) || (mPcmBuffer.length != size)) {
			mPcmBuffer = new short[size];
		}

		for (int i = 0; i < size; ++i) {
			// µ-law codes are stored bit-inverted.
			int u_law = ~in[i] & 0xFF;
			int exponent = (u_law & 0x70) >> 4;

			// The mantissa is rebuilt with the 132 bias the encoder added, which is then removed.
			// Example: code 0xFF gives 0 and code 0x80 gives 32124.
			int sample = (((u_law & 0x0F) << 3) + 132) << exponent;
			sample -= 132;

			// The top bit set means a negative sample.
			mPcmBuffer[i] = (short) (((u_law & 0x80) != 0) ? -sample : sample);
		}

		return mPcmBuffer;
	}

	@Override
	public void stop() {}
}

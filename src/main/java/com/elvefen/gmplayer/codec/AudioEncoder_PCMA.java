/*
 * Converts 16-bit PCM samples to 8-bit A-law bytes, one byte per sample. put encodes and stores
 * the result for get. Every encode reuses one buffer whenever the input size equals the last size,
 * so a returned array is overwritten by the next call of that length.
 */
package com.elvefen.gmplayer.codec;

public class AudioEncoder_PCMA extends AudioEncoder {
	private byte[] mPcmaBuffer;
	
	@Override
	public void put(short[] data) {
		mPcmaBuffer = encode(data);
	}
	
	@Override
	public byte[] get() {
		return mPcmaBuffer;
	}
	
	@Override
	public byte[] encode(short[] dst) {
		return encode(dst, dst.length);
	}
	
	@Override
	public byte[] encode(short[] in, int size) {
		if ((mPcmaBuffer == null) || (mPcmaBuffer.length != size)) {
			mPcmaBuffer = new byte[size];
		}
		
		for (int i = 0; i < size; ++i) {
			short sample = in[i];
			
			// Negative samples give 0x80, the A-law sign bit. The magnitude is then made positive,
			// and Short.MIN_VALUE becomes 0x7FFF because its negation does not fit in a short.
			int sign = (0x8000 & sample) >> 8;
	        if (sign != 0) {
	        	sample = (sample == Short.MIN_VALUE) ? (short)0x7FFF : (short)-sample;
	        }
	        
	        if (sample > 0x7FFF) {
	        	sample = (short)0x7FFF;
	        }
	        
	        int exponent = 7;
	        int exponentMask = 0x4000;
	        // Finds the highest set bit among bits 14 to 8; exponent is that bit's position minus
	        // 7, or 0 if none of them is set.
	        while ((sample & exponentMask) == 0 && (exponent > 0)) {
	        	--exponent;
	        	exponentMask >>= 1;
	        }
	        
	        // Example: 1000 (0x3E8) has bit 9 highest, giving exponent 2, shift 5 and mantissa 31
	        // & 0x0F = 15. That makes byte 0x2F, which becomes 0xFA after the XOR with 0xD5.
	        int mantissa = (exponent == 0) ? 4 : exponent + 3;
	        byte alaw = (byte)((sign | (exponent << 4) | ((sample >> mantissa) & 0x0F)));
	        alaw ^= (short)0xD5;
	        
	        mPcmaBuffer[i] = alaw;
		}
		
		return mPcmaBuffer;
	}

	@Override
	public void stop() {
	}
}

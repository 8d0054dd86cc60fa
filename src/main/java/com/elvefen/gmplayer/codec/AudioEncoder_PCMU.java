/*
 * Converts 16-bit PCM samples to 8-bit mu-law bytes, one byte per sample. It uses the same put/get
 * pattern and size-keyed buffer reuse as the A-law encoder.
 */
package com.elvefen.gmplayer.codec;

public class AudioEncoder_PCMU extends AudioEncoder {	
	private byte[] mPcmuBuffer;
	
	@Override
	public void put(short[] data) {
		mPcmuBuffer = encode(data);
	}
	
	@Override
	public byte[] get() {
		return mPcmuBuffer;
	}
	
	@Override
	public byte[] encode(short[] dst) {
		return encode(dst, dst.length);
	}
	
	@Override
	public byte[] encode(short[] in, int size) {
		if ((mPcmuBuffer == null) || (mPcmuBuffer.length != size)) {
			mPcmuBuffer = new byte[size];
		}
		
		for (int i = 0; i < size; ++i) {
			short sample = in[i];
			
			int sign = (0x8000 & sample) >> 8;
	        if (sign != 0) {
	        	// Magnitudes are capped at 32635 so that adding the 132 bias below still fits in a
	        	// short (32767).
	        	sample = (short)Math.min(-sample, 32635);
	        }
	        
	        if (sample > 32635) {
	        	sample = 32635;
	        }
	        
	        sample += 132;
	        
	        int exponent = 7;
	        int exponentMask = 0x4000;
	        // No lower bound on exponent is needed here. After the bias, every sample has at least
	        // bit 7 set, so the loop stops at exponent 0 at the latest.
	        while ((sample & exponentMask) == 0) {
	        	--exponent;
	        	exponentMask >>= 1;
	        }
	        
	        int mantissa = exponent + 3;
	        byte u_law = (byte)((sign | (exponent << 4) | ((sample >> mantissa) & 0x0F)));
	        // Example: 1000 plus the bias is 1132 (0x46C), with bit 10 highest, giving exponent 3,
	        // shift 6 and mantissa 17 & 0x0F = 1. That makes byte 0x31, which is inverted to 0xCE.
	        u_law = (byte)~u_law;
	        
	        mPcmuBuffer[i] = u_law;
		}
		
		return mPcmuBuffer;
	}

	@Override
	public void stop() {}
}

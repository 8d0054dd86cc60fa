package com.elvefen.gmplayer.codec;

import com.WelnoRel.ffmpeg;
import com.elvefen.gmplayer.util.AudioFormat;
import com.elvefen.gmplayer.util.MediaDescriptor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AudioDecoder_MPEG4_GENERIC extends AudioDecoder {
	private final MediaDescriptor.AudioDescriptor mDescriptor;
	
	private final ffmpeg mCodec;
	private byte mLPCMBuffer[] = new byte[44100 * 2];		// For 1 sec. audio
	private short mLPCMAudio[];
	
	/**
	 * Before the first frame, an ADTS header built from that frame's length is fed on its own to
	 * set up the codec. Its output is overwritten.
	 */
	private boolean mIsFirstData = true;
	
	public AudioDecoder_MPEG4_GENERIC(MediaDescriptor.AudioDescriptor desc) {
		mDescriptor = desc;
		
		mCodec = new ffmpeg();
		
		mCodec.AudioInit(86018);		// AV_CODEC_ID_AAC
		
		mIsFirstData = true;
	}
	
    @Override
    public short[] decode(byte[] src) {
    	if (mIsFirstData == true) {
    		mIsFirstData = false;
    		
    		byte[] adtsHeader = getADTSHeader(src);
    		mCodec.AudioDecode(adtsHeader, adtsHeader.length, mLPCMBuffer);
    	}
    	
    	int decodedDataLen = mCodec.AudioDecode(src, src.length, mLPCMBuffer);
    	if (decodedDataLen < 0) {
    		return null;
    	}
    	
    	// Each 16-bit sample is 2 bytes, so 4096 bytes give 2048 samples.
    	int numSamples = decodedDataLen / 2;
    	// The array is reused while the sample count is unchanged. Callers must use the result
    	// before the next decode.
    	if ((mLPCMAudio == null) || (mLPCMAudio.length != numSamples)) {
    		mLPCMAudio = new short[numSamples];
    	}
    	
    	ByteBuffer.wrap(mLPCMBuffer, 0, decodedDataLen).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(mLPCMAudio);
    	
    	return mLPCMAudio;
    }
    
    @Override
    public short[] decode(byte[] src, int size) {
    	return null;
    }
    
    @Override
	public void stop() {
    	mCodec.AudioDestroy();
	}
    
    private byte[] getADTSHeader(byte[] data) {
    	// A clone keeps the DEFAULT_ADTS_HEADER template unchanged between calls.
    	byte adtsHeader[] = DEFAULT_ADTS_HEADER.clone();
    	int profile 		= mDescriptor.objectType;
    	int sampleRate 		= AudioFormat.MPEG4_GENERIC.getSampleRateValue(mDescriptor.sampleRate);
    	int channelCount 	= AudioFormat.MPEG4_GENERIC.getChannelValue(mDescriptor.audioChannel);
    	
        // Set profile (audio object type minus 1)
        adtsHeader[2] = (byte)((profile - 1) << 6 & 0xC0 | adtsHeader[2]);
        
        // Set sampling frequency index
        adtsHeader[2] = (byte)(sampleRate << 2 & 0x3C | adtsHeader[2]);
        
        // Set channel configuration
        adtsHeader[2] = (byte)(channelCount >>> 2 & 1 | adtsHeader[2]);
        // The 3-bit channel configuration is split in two. Its high bit goes into bit 0 of byte 2,
        // and its low two bits go into the top of byte 3. For example, 2 channels adds 0x80 to
        // byte 3.
        adtsHeader[3] = (byte)((channelCount << 6 & 0xC0) | adtsHeader[3]);
        
        // Set frame length
        adtsHeader[3] = (byte)(data.length >>> 11 & 3 | adtsHeader[3]);	// Top 2 bits
        adtsHeader[4] = (byte)(data.length >>> 3);						// Middle 8 bits
        adtsHeader[5] = (byte)(((data.length << 5 & 0xE0) | adtsHeader[5]));			// Last 3 bits
    	
    	return adtsHeader;
    }
    
    // ADTS header (7 bytes, no CRC), MSB to LSB:
    // syncword 0xFFF (12 bits), ID 0 = MPEG-4 (1 bit), layer 00 (2 bits), protection absent 1 (1 bit)
    // profile = audio object type - 1 (2 bits), sampling frequency index (4 bits), private bit (1 bit)
    // channel configuration (3 bits), originality, home, copyright id bit, copyright id start (1 bit each)
    // frame length (13 bits), buffer fullness 0x7FF = VBR (11 bits), number of raw data blocks minus 1 (2 bits)
    private final byte[] DEFAULT_ADTS_HEADER = {(byte)0xFF, (byte) 0xF1, 0x00, 0x00, 0x00, 0x1F, (byte) 0xFC};			 
}

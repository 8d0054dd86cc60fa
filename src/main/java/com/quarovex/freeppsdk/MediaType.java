package com.quarovex.freeppsdk;

public class MediaType {
	
	/**
	 * make a call,the kind of callType
	 */
	static public final int MEDIA_AUDIO = 0x01;
	static public final int MEDIA_VIDEO = 0x02;
	static public final int MEDIA_AUDIO_CONFERENCE = 0x3;
	static public final int MEDIA_VIDEO_CONFERENCE = 0x4;
	static public final int MEIDA_AUDIO_BAND = 0x5;
	static public final int MEIDA_VIDEO_BAND = 0x6;
	
	/**
	 * received call, the kind of callype 
	 */
	static public final int CALL_AUDIO_TALK =  0x07;
	
	/**
	 * check the kind of callType if available 
	 */
	static public boolean validateMediaType(int nMediaType) {
		// Only values 1 to 4 pass. The band types 5 and 6 and CALL_AUDIO_TALK (7) return false, so
		// they fail wherever this check is used.
		switch (nMediaType) {
		case MEDIA_AUDIO:
			return true;
		case MEDIA_VIDEO:
			return true;
		case MEDIA_AUDIO_CONFERENCE:
			return true;
		case MEDIA_VIDEO_CONFERENCE:
			return true;
		default:
			return false;
		}
		
	}
	
}

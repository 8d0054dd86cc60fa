/*
 * String keys for named parameters. Interface fields are implicitly public, static and final, so
 * these are shared constants compared by their exact text.
 */
package com.quarovex.freeppsdk;

public interface ParametersNames {
	
	static final String VERSION = "version";
	static final String ROOTCS_SERVER = "rootcs";
	static final String CALL_TIME = "call_timeout";
	static final String SDK_DB_PATH = "db_path";
	static final String KEY_SESSION = "session";
	/*
	 * video 
	 */
	static final String KEY_VIDEO_ORIENTATION = "video_orientation";
	static final String KEY_VIDEO_CAMERA_MODE = "video_camera_mode";
	static final String KEY_VIDEO_ORIENT_MODE = "video_orient_mode";
	
	/**
	 * Conference mixer mobile server
	 */
	static final String KEY_MOBILE_SERVER = "mobile_server";
	static final String KEY_MOBILE_SERVER_PORT = "mobile_server_port";
	
	/*
	 * max group chat member
	 */
	static final String MAX_GROUP_MEMBER = "max_group_member";
	static final String VIDEO_CONFERENCE_MODE = "video_conference_mode";
	/**
	 * Unlike the other keys, this one uses dots instead of underscores, so it must be copied
	 * exactly and not rebuilt from the pattern of its neighbours.
	 */
	static final String AUDIO_MODE = "key.audio.mode";
	static final String AUTO_SEND_VDEO_MODE = "auto_send_video";
}

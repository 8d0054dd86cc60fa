package com.quarovex.freeppsdk;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Message content types. buildMimeType hands back the shared constant for a known type, so
 * constants may be compared with ==; any other string gets its own instance that keeps the string
 * as given in toString().
 */
public final class MimeType {

	private static final Map<String, MimeType> KNOWN = new HashMap<String, MimeType>();

	public static final MimeType TEXT_PLAIN = known("text/plain", false);
	public static final MimeType APPLICATION_JSON = known("application/json", false);
	public static final MimeType APPLICATION_MSWORD = known("application/msword", true);
	public static final MimeType APPLICATION_PDF = known("application/pdf", true);
	public static final MimeType APPLICATION_OCTET_STREAM = known("application/octet-stream", true);
	public static final MimeType AUDIO_3GP = known("audio/3gpp", true);
	public static final MimeType AUDIO_AAC = known("audio/aac", true);
	public static final MimeType AUDIO_AMR = known("audio/amr", true);
	public static final MimeType AUDIO_mp3 = known("audio/mp3", true);
	public static final MimeType IMAGE_JPEG = known("image/jpeg", true);
	public static final MimeType IMAGE_JPG = known("image/jpg", true);
	public static final MimeType IMAGE_PNG = known("image/png", true);
	public static final MimeType IMAGE_BMP = known("image/bmp", true);
	public static final MimeType VIDEO_MP4 = known("video/mp4", true);
	public static final MimeType VIDEO_MOV = known("video/quicktime", true);
	public static final MimeType VIDEO_MPEG = known("video/mpeg", true);
	public static final MimeType VIDEO_ASF = known("video/x-ms-asf", true);
	public static final MimeType VIDEO_AVI = known("video/x-msvideo", true);

	private final String m_mime;
	/** true when a message of this type carries an attachment file */
	private final boolean m_isFile;

	private MimeType(String mime, boolean isFile) {
		m_mime = mime;
		m_isFile = isFile;
	}

	private static MimeType known(String mime, boolean isFile) {
		MimeType type = new MimeType(mime, isFile);
		KNOWN.put(mime, type);
		return type;
	}

	/**
	 * MIME names match ignoring case. null is taken as "".
	 */
	public static MimeType buildMimeType(String mime) {
		if (mime == null) {
			mime = "";
		}
		MimeType type = KNOWN.get(mime.toLowerCase(Locale.US));
		return type != null ? type : new MimeType(mime, false);
	}

	public boolean isFile() {
		return m_isFile;
	}

	@Override
	public String toString() {
		return m_mime;
	}
}

/*
 * Turns the player's encoding names into MIME type strings and checks those strings for support,
 * mirroring the name checks in MediaEncodingNames. createFromEncodingName compares names ignoring
 * case and returns "unsupported" for anything other than H264, PCMA, PCMU and MPEG4-GENERIC. The
 * check methods compare MIME strings exactly, so they accept only the constants defined here.
 */
package com.elvefen.gmplayer.util;

public class MimeType
{
    public static final String VIDEO                = "video";
    public static final String VIDEO_H264           = VIDEO + "/avc";
    public static final String AUDIO                = "audio";
    public static final String AUDIO_PCMA           = AUDIO + "/g711-alaw";
    public static final String AUDIO_PCMU           = AUDIO + "/g711-mlaw";
    public static final String AUDIO_MPEG4_GENERIC  = AUDIO + "/mp4a-latm";
    public static final String UNSUPPORTED          = "unsupported";

    public static String createFromEncodingName(String encodingName)
    {
        // Starts as the fallback result. The encoding name must be non-null, since the first
        // branch calls equalsIgnoreCase on it.
        String mimeType = UNSUPPORTED;

        if (encodingName.equalsIgnoreCase(MediaEncodingNames.ENCODING_NAME_H264))
        {
            mimeType = VIDEO_H264;
        }
        else if (encodingName.equalsIgnoreCase(MediaEncodingNames.ENCODING_NAME_PCMA))
        {
            mimeType = AUDIO_PCMA;
        }
        else if (encodingName.equalsIgnoreCase(MediaEncodingNames.ENCODING_NAME_PCMU))
        {
            mimeType = AUDIO_PCMU;
        }
        else if (encodingName.equalsIgnoreCase(MediaEncodingNames.ENCODING_NAME_MPEG4_GENERIC))
        {
            mimeType = AUDIO_MPEG4_GENERIC;
        }

        return mimeType;
    }

    public static boolean checkSupportedVideoFormat(String mimeType)
    {
        if (mimeType == null)
        {
            return false;
        }
        else if (mimeType.equals(VIDEO_H264))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public static boolean checkSupportedAudioFormat(String mediaFormat)
    {
        if (mediaFormat == null)
        {
            return false;
        }

        return checkIsPCMSample(mediaFormat) || mediaFormat.equals(AUDIO_MPEG4_GENERIC);
    }

    public static boolean checkIsPCMSample(String mimeType)
    {
        if (mimeType == null)
        {
            return false;
        }

        // Only the two G.711 MIME strings count as PCM.
        return mimeType.equals(AUDIO_PCMA) || mimeType.equals(AUDIO_PCMU);
    }
}

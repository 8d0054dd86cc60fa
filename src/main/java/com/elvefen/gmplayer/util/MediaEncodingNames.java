/*
 * Holds the encoding-name strings used across the player and the rules built on them: which names
 * the player can play, which count as PCM, and how an RTP/AVP payload number becomes a name. Every
 * name comparison here ignores case, and a null name is never supported or PCM. MediaDescriptor's
 * descriptors use getEncondingNameByMediaFormat to fill their names and the check methods to
 * validate their tracks.
 */
package com.elvefen.gmplayer.util;

public class MediaEncodingNames
{
    // video
    public static final String ENCODING_NAME_H264   = "H264";
    public static final String ENCODING_NAME_H261   = "H261";
    public static final String ENCODING_NAME_JPEG   = "JPEG";
    public static final String ENCODING_NAME_MPV    = "MPV";
    public static final String ENCODING_NAME_NV     = "nv";
    public static final String ENCODING_NAME_MP2T   = "MP2T";
    public static final String ENCODING_NAME_CELB   = "CelB";

    // audio
    public static final String ENCODING_NAME_PCMA           = "PCMA";
    public static final String ENCODING_NAME_PCMU           = "PCMU";
    public static final String ENCODING_NAME_MPEG4_GENERIC  = "MPEG4-GENERIC";
    public static final String ENCODING_NAME_MPA            = "MPA";
    public static final String ENCODING_NAME_DVI4           = "DVI4";
    public static final String ENCODING_NAME_G721           = "G721";
    public static final String ENCODING_NAME_G722           = "G722";
    public static final String ENCODING_NAME_G728           = "G728";
    public static final String ENCODING_NAME_GSM            = "GSM";
    public static final String ENCODING_NAME_LPC            = "LPC";
    public static final String ENCODING_NAME_L16            = "L16";
    public static final String ENCODING_NAME_1016           = "1016";

    // other
    public static final String ENCODING_NAME_NOT_SET        = "none";
    /**
     * Stands for any payload number from 96 up, whose real name must be supplied separately.
     * Descriptors treat it as a placeholder that a later name replaces.
     */
    public static final String ENCODING_NAME_DYNAMIC        = "dynamic";
    /**
     * Given to numbers below 96 that have no case in the table, such as 4 or -1. Descriptors also
     * treat it as a replaceable placeholder.
     */
    public static final String ENCODING_NAME_UNDEFINED      = "undefined";


    // return true if supported
    public static boolean checkSupportedVideoFormat(String encodingName)
    {
        // A null name counts as unsupported instead of throwing.
        if (encodingName == null)
        {
            return false;
        }

        // currently support H264 only
        return encodingName.equalsIgnoreCase(ENCODING_NAME_H264);
    }

    // return true if supported
    public static boolean checkSupportedAudioFormat(String encodingName)
    {
        if (encodingName == null)
        {
            return false;
        }

        // Supported audio is PCMA, PCMU or MPEG4-GENERIC, compared case-insensitively, so
        // "mpeg4-generic" passes.
        return checkIsPCMSample(encodingName) || encodingName.equalsIgnoreCase(ENCODING_NAME_MPEG4_GENERIC);
    }

    public static boolean checkIsPCMSample(String encodingName)
    {
        if (encodingName == null)
        {
            return false;
        }

        // PCM here means only the two G.711 names; other uncompressed names such as L16 are not
        // counted.
        return encodingName.equalsIgnoreCase(ENCODING_NAME_PCMA)
                || encodingName.equalsIgnoreCase(ENCODING_NAME_PCMU);
    }

    /**
     * get encoding name by RTP/AVP media format code
     * @param mediaFormat
     * @return encoding name
     */
    public static String getEncondingNameByMediaFormat(int mediaFormat)
    {
        String encodingName;

        // Only the listed numbers get a concrete name. Some share one (5 and 6 both give DVI4, 10
        // and 11 both give L16), so a name cannot be mapped back to a single number.
        switch (mediaFormat)
        {
        case 0:
            encodingName = ENCODING_NAME_PCMU;
            break;
        case 1:
            encodingName = ENCODING_NAME_1016;
            break;
        case 2:
            encodingName = ENCODING_NAME_G721;
            break;
        case 3:
            encodingName = ENCODING_NAME_GSM;
            break;
        case 5:
            encodingName = ENCODING_NAME_DVI4;
            break;
        case 6:
            encodingName = ENCODING_NAME_DVI4;
            break;
        case 7:
            encodingName = ENCODING_NAME_LPC;
            break;
        case 8:
            encodingName = ENCODING_NAME_PCMA;
            break;
        case 9:
            encodingName = ENCODING_NAME_G722;
            break;
        case 10:
            encodingName = ENCODING_NAME_L16;
            break;
        case 11:
            encodingName = ENCODING_NAME_L16;
            break;
        case 14:
            encodingName = ENCODING_NAME_MPA;
            break;
        case 15:
            encodingName = ENCODING_NAME_G728;
            break;
        case 25:
            encodingName = ENCODING_NAME_CELB;
            break;
        case 26:
            encodingName = ENCODING_NAME_JPEG;
            break;
        case 28:
            encodingName = ENCODING_NAME_NV;
            break;
        case 31:
            encodingName = ENCODING_NAME_H261;
            break;
        case 32:
            encodingName = ENCODING_NAME_MPV;
            break;
        case 33:
            encodingName = ENCODING_NAME_MP2T;
            break;
        default:
            // Unlisted numbers split at 96: 97 gives "dynamic", while 4, 34 or the -1 not-set
            // value give "undefined".
            if (mediaFormat >= 96)
            {
                encodingName = ENCODING_NAME_DYNAMIC;
            }
            else
            {
                encodingName = ENCODING_NAME_UNDEFINED;
            }
        }

        return encodingName;
    }
}

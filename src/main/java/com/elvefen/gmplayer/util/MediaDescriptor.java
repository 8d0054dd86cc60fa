package com.elvefen.gmplayer.util;

/**
 * Holds one video and one audio track description. Both are created in the constructor, so
 * getVideo and getAudio never return null.
 */
public class MediaDescriptor
{
    /**
     * -1 marks an unset numeric field. The validity checks reject it because it is not positive or
     * is out of range.
     */
    public final static int INTERLEAVED_CHANNEL_NOT_SET = -1;
    public final static int MEDIA_FORMAT_NOT_SET        = -1;
    /**
     * RTP payload types from 96 up are dynamic, and MediaEncodingNames maps them to
     * ENCODING_NAME_DYNAMIC.
     */
    public static final int MEDIA_FORMAT_DYNAMIC        = 96;
    public final static String ENCODING_NAME_NOT_SET    = MediaEncodingNames.ENCODING_NAME_NOT_SET;
    public final static String TRACK_NAME_NOT_SET       = "";
    public final static String STR_VALUE_NOT_SET       = "";

    public final static int INT_VALUE_NOT_SET              = -1;
    @SuppressWarnings("unused")
	private static final int SAMPLE_RATE_PCM = 8000;
    @SuppressWarnings("unused")
    private static final int CLOCK_RATE_DEAFAULT  = 90000;
    public final static int FRAME_RATE_NOT_SET          = -1;
    @SuppressWarnings("unused")
    private final static String LOG_TAG                 = "MediaDescriptor";

    public final static int MEDIA_TYPE_VIDEO = 0;
    public final static int MEDIA_TYPE_AUDIO = 1;

    public final static int AUDIO_CHANNEL_NOT_SET = -1;
    public final static int AUDIO_CHANNEL_MONO    = 1;
    public final static int AUDIO_CHANNEL_STEREO  = 2;

    private MediaDescriptor$VideoDescriptor mVideoDescriptor;
    private MediaDescriptor$AudioDescriptor mAudioDescriptor;

    public MediaDescriptor()
    {
        mVideoDescriptor = new MediaDescriptor$VideoDescriptor(this);
        mAudioDescriptor = new MediaDescriptor$AudioDescriptor(this);
    }

    public MediaDescriptor$VideoDescriptor getVideo()
    {
        return mVideoDescriptor;
    }

    public MediaDescriptor$AudioDescriptor getAudio()
    {
        return mAudioDescriptor;
    }
}

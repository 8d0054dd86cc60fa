/*
 * Collects the parameters of one video and one audio stream, read from a session description, and
 * checks whether the player can handle them. The outer object creates one VideoDescriptor and one
 * AudioDescriptor, and every field starts at a NOT_SET sentinel. Callers first set the format or
 * encoding name and clock. They then attach codec data: Base64 H.264 parameter sets for video, or
 * an MPEG-4 config integer for audio. Last, they call matchSupportedMediaFormat. It accepts only
 * H.264 video and PCMA, PCMU or MPEG4-GENERIC audio, and for video it fills width and height from
 * the SPS.
 */
package com.elvefen.gmplayer.util;

import android.util.Base64;

import com.elvefen.gmplayer.Log;
import com.elvefen.gmplayer.rtspclient.SPSParser;

public class MediaDescriptor
{
    public final static int INTERLEAVED_CHANNEL_NOT_SET = -1;
    public final static int MEDIA_FORMAT_NOT_SET        = -1;
    /**
     * First dynamic RTP payload number; MediaEncodingNames maps every number from 96 up to the
     * "dynamic" name.
     */
    public static final int MEDIA_FORMAT_DYNAMIC        = 96;
    public final static String ENCODING_NAME_NOT_SET    = MediaEncodingNames.ENCODING_NAME_NOT_SET;
    public final static String TRACK_NAME_NOT_SET       = "";
    public final static String STR_VALUE_NOT_SET       = "";

    /**
     * Shared -1 sentinel. For clock rate, width, height, config and the three MPEG length fields,
     * a value left here fails matchSupportedMediaFormat.
     */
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

    /**
     * Both children are made once in the constructor and never replaced, so the getters hand out
     * the same objects and callers fill their public fields in place.
     */
    private MediaDescriptor.VideoDescriptor mVideoDescriptor;
    private MediaDescriptor.AudioDescriptor mAudioDescriptor;

    public MediaDescriptor()
    {
        mVideoDescriptor = new MediaDescriptor.VideoDescriptor(this);
        mAudioDescriptor = new MediaDescriptor.AudioDescriptor(this);
    }

    public MediaDescriptor.VideoDescriptor getVideo()
    {
        return mVideoDescriptor;
    }

    public MediaDescriptor.AudioDescriptor getAudio()
    {
        return mAudioDescriptor;
    }

    public static class VideoDescriptor
    {
        private static final String LOG_TAG = "MediaDescriptor";

        final MediaDescriptor mediaDescriptor;
        public int mediaFormat;
        public int interleavedChannel1; // rtp channel
        public int interleavedChannel2; // rtcp channel
        public int frameRate;
        /**
         * Set through setEncodingParams; validation rejects any value <= 0, including the -1 start
         * value.
         */
        public int clockRate;
        /**
         * Width and height stay -1 until matchSupportedMediaFormat reads them from the SPS of an
         * H.264 track.
         */
        public int width;
        public int height;
        /**
         * Raw decoded parameter set bytes. Both stay null until setH264ParameterSets decodes them,
         * and a null one fails validation.
         */
        public byte[] sps;
        public byte[] pps;

        public String trackName;
        public String encodingName;

        public VideoDescriptor(MediaDescriptor mediaDescriptor)
        {
        	this.mediaDescriptor = mediaDescriptor;
            mediaFormat = MEDIA_FORMAT_NOT_SET;
            trackName = TRACK_NAME_NOT_SET;
            encodingName = ENCODING_NAME_NOT_SET;
            clockRate   = INT_VALUE_NOT_SET;
            frameRate = FRAME_RATE_NOT_SET;
            interleavedChannel1 = INTERLEAVED_CHANNEL_NOT_SET;
            interleavedChannel2 = INTERLEAVED_CHANNEL_NOT_SET;
            width = INT_VALUE_NOT_SET;
            height = INT_VALUE_NOT_SET;

            sps = null;
            pps = null;
        }

        /**
         * Maps the payload number to a name and fixes the clock at 90000; for example, 96 gives
         * "dynamic" and 26 gives "JPEG". Whether the name is actually stored follows the rule in
         * setEncodingParams.
         */
        public void setEncodingParamsByFormat(int format)
        {
            mediaFormat = format;
            String encodingName = MediaEncodingNames.getEncondingNameByMediaFormat(mediaFormat);
            // default 90000 Hz video clock
            setEncodingParams(encodingName, 90000);
        }

        public void setEncodingParams(String encodingName, int clockRate)
        {
            // The name is replaced only while it is still a placeholder (none, undefined or
            // dynamic). Format 96 stores "dynamic", and a later setEncodingParams("H264", 90000)
            // replaces it. Once "H264" is stored, a further call with another name leaves it and
            // changes only the clock rate.
            if (isCodec(ENCODING_NAME_NOT_SET) || isCodec(MediaEncodingNames.ENCODING_NAME_UNDEFINED)
                || isCodec(MediaEncodingNames.ENCODING_NAME_DYNAMIC))
                this.encodingName = encodingName;

            this.clockRate = clockRate;
        }

        /**
         * Base64.decode throws IllegalArgumentException on malformed input. If the PPS string
         * fails after the SPS decoded, sps is already replaced while pps keeps its previous value,
         * and the error is only logged.
         */
        public void setH264ParameterSets(String strSPS, String strPPS)
        {
            try
            {
                sps = Base64.decode(strSPS, Base64.DEFAULT);
                pps = Base64.decode(strPPS, Base64.DEFAULT);
            }
            catch (IllegalArgumentException e)
            {
                Log.e(LOG_TAG, "decode SPS and PPS failed");
            }
        }

        /**
         * Checks run in order and stop at the first failure, each logged with its reason. Because
         * the name check accepts only H264, the H.264 block below always runs once reached.
         */
        public boolean matchSupportedMediaFormat()
        {
            Log.d(LOG_TAG, "check video format");

            if (MediaEncodingNames.checkSupportedVideoFormat(encodingName) == false)
            {
                Log.w(LOG_TAG, "unsupported encoding name " + encodingName);
                return false;
            }

            if (clockRate <= 0)
            {
                Log.w(LOG_TAG, "invalid clock rate " + clockRate);
                return false;
            }

            if (isCodec(MediaEncodingNames.ENCODING_NAME_H264))
            {
                if (sps == null)
                {
                    Log.w(LOG_TAG, "invalid SPS");
                    return false;
                }

                if (pps == null)
                {
                    Log.w(LOG_TAG, "invalid PPS");
                    return false;
                }

                // This validation also writes width and height as a side effect, so they mean
                // something only after a call that got this far.
                int[] resolution = SPSParser.getWidthAndHeight(sps);
                width = resolution[0];
                height = resolution[1];
                Log.d(LOG_TAG, "get resolution from sps, width = " + width + ", height = " + height );

                if (width <= 0)
                {
                    Log.w(LOG_TAG, "invalid width " + width);
                    return false;
                }

                if (height <= 0)
                {
                    Log.w(LOG_TAG, "invalid height " + height);
                    return false;
                }
            }

            Log.d(LOG_TAG, "check video format successfully");
            return true;
        }

        /**
         * Case-insensitive, so "h264" from a session description matches the H264 constant.
         */
        public boolean isCodec(String encodingName)
        {
            return this.encodingName.equalsIgnoreCase(encodingName);
        }
    }

    public static class AudioDescriptor
    {
        private static final String LOG_TAG = "MediaDescriptor";

        final MediaDescriptor mediaDescriptor;
        public int mediaFormat;
        public int interleavedChannel1; // rtp channel
        public int interleavedChannel2; // rtcp channel

        public int clockRate;
        /**
         * Equals clockRate after setEncodingParams; setMPEGConfig replaces it with the rate
         * decoded from the config bits.
         */
        public int sampleRate;
        public int audioChannel;

        /**
         * Packed MPEG-4 audio config as an integer; parseMPEGConfigToParams cuts object type,
         * sample rate index and channel value out of it.
         */
        public int config;

        public int objectType;
        public String mode;
        /**
         * Callers write these length fields directly. For MPEG4-GENERIC, validation requires all
         * three to be zero or more.
         */
        public int sizeLength;
        public int indexLength;
        public int indexDeltaLength;

        public String trackName;
        public String encodingName;

        public AudioDescriptor(MediaDescriptor mediaDescriptor)
        {
        	this.mediaDescriptor = mediaDescriptor;
            mediaFormat = MEDIA_FORMAT_NOT_SET;

            trackName = TRACK_NAME_NOT_SET;
            encodingName = ENCODING_NAME_NOT_SET;
            clockRate   = INT_VALUE_NOT_SET;
            sampleRate   = INT_VALUE_NOT_SET;
            audioChannel = AUDIO_CHANNEL_NOT_SET;
            interleavedChannel1 = INTERLEAVED_CHANNEL_NOT_SET;
            interleavedChannel2 = INTERLEAVED_CHANNEL_NOT_SET;
            mode = STR_VALUE_NOT_SET;
            config = INT_VALUE_NOT_SET;
            objectType = INT_VALUE_NOT_SET;
            sizeLength = INT_VALUE_NOT_SET;
            indexLength = INT_VALUE_NOT_SET;
            indexDeltaLength = INT_VALUE_NOT_SET;
        }

        /**
         * Chooses the clock from the mapped name. Formats 0 (PCMU) and 8 (PCMA) get 8000 Hz; 14
         * (MPA) and 96 ("dynamic") get 90000 Hz. The channel count becomes mono.
         */
        public void setEncodingParamsByFormat(int format)
        {
            mediaFormat = format;
            String encodingName = MediaEncodingNames.getEncondingNameByMediaFormat(mediaFormat);
            // PCM samples use 8000 Hz, everything else the default 90000 Hz clock
            int clockRate = MediaEncodingNames.checkIsPCMSample(encodingName) ? 8000 : 90000;
            setEncodingParams(encodingName, clockRate);
        }

        /**
         * Uses one channel when the caller supplies no channel count.
         */
        public void setEncodingParams(String encodingName, int clockRate)
        {
            setEncodingParams(encodingName, clockRate, AUDIO_CHANNEL_MONO);
        }

        public void setEncodingParams(String encodingName, int clockRate, int audioChannel)
        {
            if (isCodec(ENCODING_NAME_NOT_SET) || isCodec(MediaEncodingNames.ENCODING_NAME_UNDEFINED)
                || isCodec(MediaEncodingNames.ENCODING_NAME_DYNAMIC))
                this.encodingName = encodingName;

            // Sample rate is copied from the clock and the channel count is overwritten. Calling
            // this after setMPEGConfig therefore discards the values decoded from the config, so
            // set encoding params first.
            this.clockRate = clockRate;
            sampleRate = clockRate;
            this.audioChannel = audioChannel;
        }

        /**
         * Stores the config and at once decodes it into audioChannel, sampleRate and objectType,
         * overwriting what setEncodingParams put there.
         */
        public void setMPEGConfig(int config)
        {
            this.config = config;
            parseMPEGConfigToParams();
        }

        public boolean matchSupportedMediaFormat()
        {
            Log.d(LOG_TAG, "check audio format");

            if (MediaEncodingNames.checkSupportedAudioFormat(encodingName) == false)
            {
                Log.w(LOG_TAG, "unsupported encoding name " + encodingName);
                return false;
            }

            if (clockRate <= 0)
            {
                Log.w(LOG_TAG, "invalid clock rate " + clockRate);
                return false;
            }

            // PCM tracks are checked only for sample rate and channel; the MPEG fields are ignored
            // for them.
            if (MediaEncodingNames.checkIsPCMSample(encodingName)) // PCMA or PCMU
            {
                if (AudioFormat.PCM.checkSampleRate(sampleRate) == false)
                {
                    Log.w(LOG_TAG, "invalid sample rate " + sampleRate);
                    return false;
                }

                if (AudioFormat.PCM.checkChannel(audioChannel) == false)
                {
                    Log.w(LOG_TAG, "invalid audio channel " + audioChannel);
                    return false;
                }
            }
            else
            {
                // A non-PCM name that passed the support check can only be MPEG4-GENERIC, so this
                // branch always runs here.
                if (isCodec(MediaEncodingNames.ENCODING_NAME_MPEG4_GENERIC))
                {
                    // Without setMPEGConfig the config stays at -1, and object type, rate and
                    // channel were never decoded from it.
                    if (config == INT_VALUE_NOT_SET)
                    {
                        Log.w(LOG_TAG, "config not found");
                        return false;
                    }

                    if (AudioFormat.MPEG4_GENERIC.checkObjectType(objectType) == false)
                    {
                        Log.w(LOG_TAG, "invalid object type " + objectType);
                        return false;
                    }

                    if (AudioFormat.MPEG4_GENERIC.checkSampleRate(sampleRate) == false)
                    {
                        Log.w(LOG_TAG, "invalid sample rate " + sampleRate);
                        return false;
                    }

                    if (AudioFormat.MPEG4_GENERIC.checkChannel(audioChannel) == false)
                    {
                        Log.w(LOG_TAG, "invalid audio channel " + audioChannel);
                        return false;
                    }

                    if (AudioFormat.MPEG4_GENERIC.checkMode(mode) == false)
                    {
                        Log.w(LOG_TAG, "invalid mode " + mode);
                        return false;
                    }

                    // Each of the three lengths must have been set to zero or more; any left at -1
                    // fails here.
                    if (sizeLength < 0 || indexLength < 0 || indexDeltaLength < 0)
                    {
                        Log.w(LOG_TAG, "invalid size length " + sizeLength);
                        return false;
                    }
                }
            }

            Log.d(LOG_TAG, "check audio format successfully");
            return true;
        }

        public boolean isPCMSample()
        {
            return MediaEncodingNames.checkIsPCMSample(encodingName);
        }

        public boolean isCodec(String encodingName)
        {
            return this.encodingName.equalsIgnoreCase(encodingName);
        }

        private void parseMPEGConfigToParams()
        {
            // Config bit fields: the channel value sits in bits 3-6, the sample rate index in bits
            // 7-10 and the object type in bits 11-15. Example with config 0x1210: shifted by 3 it
            // is 0x242, and & 0x0f gives 2; shifted by 7 it is 0x24, giving 4; shifted by 11 it
            // gives object type 2. Channel and rate are then looked up from these small values by
            // AudioFormat.MPEG4_GENERIC.
            int channelValue  = (config >>> 3) & 0x0f;
            audioChannel = AudioFormat.MPEG4_GENERIC.getChannelByConfig(channelValue);

            int samplingFreqIndex = (config >>> 7) & 0x0f;
            sampleRate = AudioFormat.MPEG4_GENERIC.getSampleRateByConfig(samplingFreqIndex);

            objectType = (config >>> 11) & 0x1f;
        }
    }
}

package com.elvefen.gmplayer.util;

import static com.elvefen.gmplayer.util.MediaDescriptor.*;

import com.elvefen.gmplayer.Log;

/**
 * Audio track parameters. Every field starts at a NOT_SET value until it is filled in from the
 * session description.
 */
public class MediaDescriptor$AudioDescriptor
{
    private static final String LOG_TAG = "MediaDescriptor";

    final MediaDescriptor mediaDescriptor;
    public int mediaFormat;
    public int interleavedChannel1; // rtp channel
    public int interleavedChannel2; // rtcp channel

    public int clockRate;
    public int sampleRate;
    public int audioChannel;

    public int config;

    public int objectType;
    public String mode;
    public int sizeLength;
    public int indexLength;
    public int indexDeltaLength;

    public String trackName;
    public String encodingName;
    
    public MediaDescriptor$AudioDescriptor(MediaDescriptor mediaDescriptor)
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

    public void setEncodingParamsByFormat(int format)
    {
        mediaFormat = format;
        // Unmapped codes give the "dynamic" or "undefined" placeholder, which a later
        // setEncodingParams call with a real name can still replace.
        String encodingName = MediaEncodingNames.getEncondingNameByMediaFormat(mediaFormat);
        // PCM samples use 8000 Hz, everything else the default 90000 Hz clock
        int clockRate = MediaEncodingNames.checkIsPCMSample(encodingName) ? 8000 : 90000;
        setEncodingParams(encodingName, clockRate);
    }

    public void setEncodingParams(String encodingName, int clockRate)
    {
        setEncodingParams(encodingName, clockRate, AUDIO_CHANNEL_MONO);
    }

    public void setEncodingParams(String encodingName, int clockRate, int audioChannel)
    {
        // The name is replaced only while it is still a placeholder, so a name that is already set
        // is kept. Clock rate, sample rate and channel count are always overwritten.
        if (isCodec(ENCODING_NAME_NOT_SET) || isCodec(MediaEncodingNames.ENCODING_NAME_UNDEFINED)
            || isCodec(MediaEncodingNames.ENCODING_NAME_DYNAMIC))
            this.encodingName = encodingName;

        this.clockRate = clockRate;
        // Sample rate copies the clock rate. This also overwrites the values decoded by
        // setMPEGConfig, so for MPEG4-GENERIC call setMPEGConfig after this, not before.
        sampleRate = clockRate;
        this.audioChannel = audioChannel;
    }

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

        // This also rejects the -1 unset value.
        if (clockRate <= 0)
        {
            Log.w(LOG_TAG, "invalid clock rate " + clockRate);
            return false;
        }

        if (MediaEncodingNames.checkIsPCMSample(encodingName)) // PCMA or PCMU
        {
            if (AudioFormat$PCM.checkSampleRate(sampleRate) == false)
            {
                Log.w(LOG_TAG, "invalid sample rate " + sampleRate);
                return false;
            }

            if (AudioFormat$PCM.checkChannel(audioChannel) == false)
            {
                Log.w(LOG_TAG, "invalid audio channel " + audioChannel);
                return false;
            }
        }
        else
        {
            if (isCodec(MediaEncodingNames.ENCODING_NAME_MPEG4_GENERIC))
            {
                // For this codec the object type, sample rate and channel count come only from
                // config, through setMPEGConfig.
                if (config == INT_VALUE_NOT_SET)
                {
                    Log.w(LOG_TAG, "config not found");
                    return false;
                }

                if (AudioFormat$MPEG4_GENERIC.checkObjectType(objectType) == false)
                {
                    Log.w(LOG_TAG, "invalid object type " + objectType);
                    return false;
                }

                if (AudioFormat$MPEG4_GENERIC.checkSampleRate(sampleRate) == false)
                {
                    Log.w(LOG_TAG, "invalid sample rate " + sampleRate);
                    return false;
                }

                if (AudioFormat$MPEG4_GENERIC.checkChannel(audioChannel) == false)
                {
                    Log.w(LOG_TAG, "invalid audio channel " + audioChannel);
                    return false;
                }

                if (AudioFormat$MPEG4_GENERIC.checkMode(mode) == false)
                {
                    Log.w(LOG_TAG, "invalid mode " + mode);
                    return false;
                }

                // All three lengths must have been set, because -1 fails here. The log shows only
                // sizeLength.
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

    /**
     * Case-insensitive comparison against this track's encoding name.
     */
    public boolean isCodec(String encodingName)
    {
        return this.encodingName.equalsIgnoreCase(encodingName);
    }

    /**
     * Reads config as a bit field: bits 15-11 are the object type, bits 10-7 the frequency index
     * and bits 6-3 the channel value. For example, 0x1210 gives object type 2, frequency index 4
     * and channel value 2.
     */
    private void parseMPEGConfigToParams()
    {
        int channelValue  = (config >>> 3) & 0x0f;
        audioChannel = AudioFormat$MPEG4_GENERIC.getChannelByConfig(channelValue);

        int samplingFreqIndex = (config >>> 7) & 0x0f;
        sampleRate = AudioFormat$MPEG4_GENERIC.getSampleRateByConfig(samplingFreqIndex);

        objectType = (config >>> 11) & 0x1f;
    }
}

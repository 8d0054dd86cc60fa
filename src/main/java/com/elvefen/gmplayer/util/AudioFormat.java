package com.elvefen.gmplayer.util;

/**
 * Value checks and conversions for the audio formats the player accepts from a session
 * description.
 */
public class AudioFormat
{
    /**
     * G.711 A-law and u-law: 8-bit samples at 8000 Hz (16000 Hz is also accepted), mono or stereo.
     */
    public static class PCM
    {
        public static boolean checkSampleRate(int sampleRate)
        {
            return sampleRate == 8000 || sampleRate == 16000;
        }

        public static boolean checkChannel(int channel)
        {
            return channel == 1 || channel == 2;
        }
    }

    /**
     * AAC carried as MPEG4-GENERIC (RFC 3640). The config value holds the audio object type, a
     * sampling frequency index and a channel configuration, as in an AudioSpecificConfig.
     */
    public static class MPEG4_GENERIC
    {
        // Sampling frequencies by index (ISO/IEC 14496-3); index 13 and up are reserved.
        private static final int[] SAMPLE_RATES = {
                96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350 };

        // Channel counts by channel configuration; configuration 0 is not supported here.
        private static final int[] CHANNELS = { -1, 1, 2, 3, 4, 5, 6, 8 };

        /**
         * AAC Main, LC, SSR and LTP, the object types an ADTS header can carry.
         */
        public static boolean checkObjectType(int objectType)
        {
            return objectType >= 1 && objectType <= 4;
        }

        public static boolean checkSampleRate(int sampleRate)
        {
            return getSampleRateValue(sampleRate) >= 0;
        }

        public static boolean checkChannel(int channel)
        {
            return getChannelValue(channel) > 0;
        }

        /**
         * The AU-header modes whose size and index fields AudioHandler_MPEG4_GENERIC reads.
         */
        public static boolean checkMode(String mode)
        {
            return "AAC-hbr".equalsIgnoreCase(mode) || "AAC-lbr".equalsIgnoreCase(mode);
        }

        /**
         * Channel count for a channel configuration, or -1.
         */
        public static int getChannelByConfig(int channelConfig)
        {
            return (channelConfig > 0 && channelConfig < CHANNELS.length) ? CHANNELS[channelConfig] : -1;
        }

        /**
         * Sample rate for a sampling frequency index, or -1.
         */
        public static int getSampleRateByConfig(int samplingFrequencyIndex)
        {
            return (samplingFrequencyIndex >= 0 && samplingFrequencyIndex < SAMPLE_RATES.length)
                    ? SAMPLE_RATES[samplingFrequencyIndex] : -1;
        }

        /**
         * Sampling frequency index for a sample rate, or -1.
         */
        public static int getSampleRateValue(int sampleRate)
        {
            for (int i = 0; i < SAMPLE_RATES.length; i++)
            {
                if (SAMPLE_RATES[i] == sampleRate)
                    return i;
            }
            return -1;
        }

        /**
         * Channel configuration for a channel count, or -1.
         */
        public static int getChannelValue(int channel)
        {
            for (int i = 1; i < CHANNELS.length; i++)
            {
                if (CHANNELS[i] == channel)
                    return i;
            }
            return -1;
        }
    }
}

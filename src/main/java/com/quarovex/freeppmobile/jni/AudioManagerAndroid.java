/*
 * Collects the device's native audio output parameters at construction: the output sample rate,
 * the frames per buffer, and whether the low-latency audio feature is present. Each value falls
 * back to a fixed default when the platform reports nothing. The values are read once in the
 * constructor, and the accessors only return them afterwards. getStreamType logs the device model
 * and brand and then returns a constant.
 */
package com.quarovex.freeppmobile.jni;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;

import com.quarovex.freeppsdk.util.Print;

import java.util.Locale;

class AudioManagerAndroid {
    /**
     * These fallbacks apply below API 17, or when a property comes back null, so a device that
     * reports nothing yields 16000 Hz and 960 frames per buffer.
     */
    private static final int DEFAULT_SAMPLING_RATE = 16000;
    private static final int DEFAULT_FRAMES_PER_BUFFER = 960;
    private static int STREAM_TYPE;
    private boolean mAudioLowLatencySupported;
    private int mNativeOutputSampleRate;
    private int mAudioLowLatencyOutputFrameSize;

    @SuppressLint("NewApi")
	private AudioManagerAndroid(Context context) {

        AudioManager audioManager = ((AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE));

        // Set native audio parameters:
        // 1) Get the native output sample rate for the Android device.
        // 2) Check if low-latency audio output is supported.
        // 3) Get the number of frames per audio buffers. Stored as
        // audioLowLatencyOutputFrameSize.
        mNativeOutputSampleRate = DEFAULT_SAMPLING_RATE; // Can be overridden
                                                         // below.
        mAudioLowLatencyOutputFrameSize = DEFAULT_FRAMES_PER_BUFFER; // Can be
                                                                     // overridden
                                                                     // below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // AudioManager.getProperty exists only from API 17, hence the version check. It
            // returns the value as a string or null, so null keeps the default, while a
            // non-numeric string would make parseInt throw NumberFormatException out of the
            // constructor.
            String sampleRateString = audioManager
                    .getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
            if (sampleRateString != null) {
                mNativeOutputSampleRate = Integer.parseInt(sampleRateString);
            }
            String framesPerBufferString = audioManager
                    .getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
            if (framesPerBufferString != null) {
                mAudioLowLatencyOutputFrameSize = Integer
                        .parseInt(framesPerBufferString);
            }
        }
        // Unlike the two properties above, this is checked on every API level, so the flag is set
        // even when both defaults are kept.
        mAudioLowLatencySupported = context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_AUDIO_LOW_LATENCY);
    }

    private boolean isAudioLowLatencySupported() {
        return mAudioLowLatencySupported;
    }

    private int getNativeOutputSampleRate() {
        return mNativeOutputSampleRate;
    }

    private int getAudioLowLatencyOutputFrameSize() {
        return mAudioLowLatencyOutputFrameSize;
    }

    public int getStreamType() {
        Print.i("getStreamType", "=============getStreamType================");
        String model = Build.MODEL.replaceAll(" +", "");
        String brand = Build.BRAND;
        Print.i("getStreamType", "model:"+((model != null) ? model.toLowerCase(Locale.getDefault()) : "unknown")+", brand:"+((brand != null) ? brand.toLowerCase(Locale.getDefault()) : "unknown"));
        
        // The result does not depend on model or brand, which are only logged, so every device
        // gets MODE_NORMAL, whose value is 0.
        int streamType = AudioManager.MODE_NORMAL;
        
        Print.i("getStreamType", "streamType = "+streamType);
        
        return streamType;
    }
}

package com.quarovex.freeppsdk.util;

/**
 * Per-model audio quirks. Each list holds device models (compared ignoring case) known to need
 * the workaround; a model not listed behaves as a standard device.
 */
public class DeviceUtil {

    /** models whose recorder amplitude never nears 32768 */
    private static final String[] NO_MAX_AMPLITUDE_MODELS = {};
    /** models where the record button cannot be held down */
    private static final String[] NO_LONG_PRESS_MODELS = {};
    /** models that do not route STREAM_VOICE_CALL to the earpiece unless in call mode */
    private static final String[] NO_STREAM_VOICE_CALL_MODELS = {};

    public static boolean isNotSupportMaxAmplitude() {
        return isListed(NO_MAX_AMPLITUDE_MODELS);
    }

    public static boolean isNotSupportLongPress() {
        return isListed(NO_LONG_PRESS_MODELS);
    }

    public static boolean isSupportStreamVoiceCall() {
        return !isListed(NO_STREAM_VOICE_CALL_MODELS);
    }

    private static boolean isListed(String[] models) {
        String model = SystemInfo.getDeviceModel();
        for (String listed : models) {
            if (listed.equalsIgnoreCase(model)) {
                return true;
            }
        }
        return false;
    }
}

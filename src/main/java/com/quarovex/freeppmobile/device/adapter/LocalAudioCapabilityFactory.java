package com.quarovex.freeppmobile.device.adapter;

/**
 * Builds the DeviceAdaptation of the device the app runs on: echo cancel, noise suppression and
 * auto gain, with audio select 0 (automatic).
 */
public class LocalAudioCapabilityFactory {

    private static final int ECHO_CANCEL = 4;
    private static final int NOISE_SUPPRESS = 8;
    private static final int AUTO_GAIN = 16;

    public static LocalAudioCapabilityFactory create() {
        return new LocalAudioCapabilityFactory();
    }

    public DeviceAdaptation get() {
        return new DeviceAdaptation(ECHO_CANCEL | NOISE_SUPPRESS | AUTO_GAIN, 0);
    }
}

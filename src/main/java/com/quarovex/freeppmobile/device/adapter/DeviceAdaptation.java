package com.quarovex.freeppmobile.device.adapter;

/**
 * Audio settings the engine is initialized with for one device: the audio processing flags
 * (1 base, 4 echo cancel, 8 noise suppression, 16 auto gain, 64 high pass) and the audio select
 * value.
 */
public class DeviceAdaptation {

    private final int m_capability;
    private final int m_audioSelect;

    public DeviceAdaptation(int capability, int audioSelect) {
        m_capability = capability;
        m_audioSelect = audioSelect;
    }

    public int getCapability() {
        return m_capability;
    }

    public int getAudioSelect() {
        return m_audioSelect;
    }
}

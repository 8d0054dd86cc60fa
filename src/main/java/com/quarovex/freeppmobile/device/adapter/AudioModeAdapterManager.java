package com.quarovex.freeppmobile.device.adapter;

import android.media.AudioManager;

/**
 * Holds the AudioManager mode to use during calls on this device: MODE_IN_COMMUNICATION, the
 * mode for VoIP calls.
 */
public class AudioModeAdapterManager {

    private static final AudioModeAdapterManager INSTANCE = new AudioModeAdapterManager();

    private final int m_audioMode = AudioManager.MODE_IN_COMMUNICATION;

    public static AudioModeAdapterManager getInstance() {
        return INSTANCE;
    }

    public int getAudioMode() {
        return m_audioMode;
    }
}

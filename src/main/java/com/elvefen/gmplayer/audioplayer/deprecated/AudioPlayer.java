/*
 * Wraps an AudioTrackRenderer fed by an AudioSampleExtractor. The renderer is configured in the
 * constructor, and play, pause, stop and mute are forwarded to it. The player counts the units the
 * renderer reports as dropped.
 */
package com.elvefen.gmplayer.audioplayer.deprecated;

import com.elvefen.gmplayer.Log;
import com.elvefen.gmplayer.util.MediaDescriptor;

class AudioPlayer implements AudioTrackRenderer.Listener {
    private static final String LOG_TAG = "AudioPlayer";

    AudioPlayer(MediaDescriptor.AudioDescriptor descriptor, AudioSampleExtractor extractor) {
        mRenderer = new AudioTrackRenderer(this, extractor);
        mRenderer.configure(descriptor);
        mDroppedCount = 0;
    }

    /**
     * A non-negative time seeks to that position and starts playback; a negative time resumes from
     * the point where playback was paused.
     */
    void play(long timeUs) {
        if (timeUs >= 0) {
            mRenderer.seekAndStart(timeUs);
        } else {
            mRenderer.resume();
        }
    }

    void pause() {
        mRenderer.pause();
    }

    void stop() {
        mRenderer.stop();
    }

    void mute(boolean isMute) {
        mRenderer.mute(isMute);
    }

    int getDroppedCount() {
        return mDroppedCount;
    }

    @Override
    public void onDropAudio() {
        Log.v(LOG_TAG, "drop late audio");
        ++mDroppedCount;
    }

    /**
     * Written by onDropAudio on the renderer's handler thread and read by getDroppedCount on the
     * caller's thread, hence volatile.
     */
    private volatile int mDroppedCount;
    private final AudioTrackRenderer mRenderer;
}

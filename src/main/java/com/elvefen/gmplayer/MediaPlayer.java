/*
 * Contract the sessions use to drive a concrete player: playback control, screenshot, pushed video
 * and audio, mute and position. Listener carries state events with variadic details and size
 * changes back.
 */
package com.elvefen.gmplayer;

import com.elvefen.gmplayer.util.AudioUnit;
import com.elvefen.gmplayer.util.Frame;

interface MediaPlayer {

    void play(int startTimeMs);

    void pause();

    void stop();

    void screenshot(String folderName, String deviceName, String userName, boolean isNeedSaveToGallery);

    void putVideo(Frame frame);

    void putAudio(AudioUnit audioUnit);

    void mute(boolean mute);

    long getPlaybackPositionMs();

    public interface Listener {
        void onStateChanged(int event, int... details);
        void onVideoSizeChanged(int width, int height);
    }
}

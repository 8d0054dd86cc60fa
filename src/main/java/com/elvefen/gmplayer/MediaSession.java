/*
 * Contract GMPlayerInternal uses to drive the RTSP, HLS and file sessions alike. Its Listener
 * reports state events with variadic details and video size changes back to GMPlayerInternal.
 */
package com.elvefen.gmplayer;

interface MediaSession {

    void start(int startTimeMs);

    void stop();

    void pause();

    void screenshot(String folderName, String deviceName, String userName, boolean isNeedSaveToGallery);

    void startRecording(String folderName, String deviceName, String userName, int cmdId, boolean isNeedSaveToGallery);

    void stopRecording();

    void mute(boolean mute);

    long getPlaybackPositionMs();

    public interface Listener {

        void onStateChanged(int event, int... details);

        void onVideoSizeChanged(int width, int height);
    }
}

/*
 * A file-backed session that picks a player by the URL's ending. It forwards every control call to
 * that player unchanged, and recording is accepted but does nothing. Player callbacks are logged
 * when they end playback and are then relayed to the session listener.
 */
package com.elvefen.gmplayer;

import android.content.Context;
import android.os.Handler;
import android.view.Surface;

class FileSession implements MediaPlayer.Listener, MediaSession {

    private static final String LOG_TAG = "FileSession";

    private final Listener mListener;
    private final MediaPlayer mPlayer;

    FileSession(Listener listener, Handler handler, String url, Surface surface,
                Context context) {

        mListener = listener;

        // The check is case-sensitive, so "clip.AVI" goes to SupportedFilePlayer.
        if (url.endsWith(".avi")) {
            mPlayer = new AVIFilePlayer(this, handler, surface, url);
        } else {
            mPlayer = new SupportedFilePlayer(this, handler, surface, url, context);
        }
    }

    @Override
    public void start(int startTimeMs) {
        mPlayer.play(startTimeMs);
    }

    @Override
    public void stop() {
        mPlayer.stop();
    }

    @Override
    public void pause() {
        mPlayer.pause();
    }

    @Override
    public void screenshot(String folderName, String deviceName, String userName, boolean isNeedSaveToGallery) {
        mPlayer.screenshot(folderName, deviceName, userName, isNeedSaveToGallery);
    }

    @Override
    public void startRecording(String folderName, String deviceName, String userName, int cmdId, boolean isNeedSaveToGallery) {
        // file source not support recording at present
    }

    @Override
    public void stopRecording() {
        // file source not support recording at present
    }

    @Override
    public void mute(boolean mute) {
        mPlayer.mute(mute);
    }

    @Override
    public long getPlaybackPositionMs() {
        return mPlayer.getPlaybackPositionMs();
    }

    @Override
    public void onStateChanged(int event, int... details) {

        // details[0] is read only for event 0, so a stop event must carry at least one detail. For
        // example, the AVI player's init-failure report (0, 3, 32) logs as a player error.
        if (event == 0) {
            if (details[0] == 2) {
                Log.d(LOG_TAG, "receive playback finished");
            } else if (details[0] == 3) {
                Log.e(LOG_TAG, "receive player error");
            }
        }

        // Every event is forwarded, whether it was logged or not.
        mListener.onStateChanged(event, details);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        mListener.onVideoSizeChanged(width, height);
    }
}

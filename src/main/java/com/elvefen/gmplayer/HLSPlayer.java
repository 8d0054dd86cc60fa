/*
 * Adapts VideoPlayer to the MediaPlayer contract for an HLS stream. HLSSession supplies the chunk
 * source, which is wrapped in an HlsSampleSource and given to a VideoPlayer on the surface.
 * Control calls pass straight through to that player, pushed frames and audio are ignored, and
 * state and size events are relayed unchanged to the listener.
 */
package com.elvefen.gmplayer;

import android.os.Handler;
import android.view.Surface;

import com.elvefen.gmplayer.util.AudioUnit;
import com.elvefen.gmplayer.util.Frame;

import com.google.android.exoplayer.hls.HlsChunkSource;
import com.google.android.exoplayer.hls.HlsSampleSource;

class HLSPlayer implements MediaPlayer, VideoPlayer.Listener {

    private final VideoPlayer mPlayer;
    private final Listener mListener;

    HLSPlayer(Listener listener, Handler handler, Surface surface, String playlistUrl,
              HlsChunkSource chunkSource) {

        mListener = listener;

        HlsSampleSource mediaSource = new HlsSampleSource(chunkSource);

        // Unlike the AVI path, which derives both flags from its track, HLS always declares audio
        // present and never asks for resampling.
        mPlayer = new VideoPlayer(this, handler, mediaSource, surface,
                500,
                true,
                false);
    }

    @Override
    public void play(int startTimeMs) {
        mPlayer.play(startTimeMs);
    }

    @Override
    public void pause() {
        mPlayer.pause();
    }

    @Override
    public void stop() {
        mPlayer.stop();
    }

    @Override
    public void screenshot(String folderName, String deviceName, String userName, boolean isNeedSaveToGallery) {
        mPlayer.screenshot(folderName, deviceName, userName, isNeedSaveToGallery);
    }

    @Override
    public void putVideo(Frame frame) {

    }

    @Override
    public void putAudio(AudioUnit audioUnit) {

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
        mListener.onStateChanged(event, details);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        mListener.onVideoSizeChanged(width, height);
    }
}

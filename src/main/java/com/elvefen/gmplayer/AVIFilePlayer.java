/*
 * Plays an AVI file. It opens an AVIExtractor on the path, wraps it in ExoPlayer's
 * DefaultSampleSource and hands that to a VideoPlayer that renders to the surface. Control calls
 * go to the VideoPlayer, and its state and size events are relayed to this player's listener. If
 * the extractor fails to initialize, mPlayer stays null. Every control call then does nothing,
 * except play, which reports a stop, and the playback position reads as -1. The extractor is
 * released on stop() or when VideoPlayer reports event 0.
 */
package com.elvefen.gmplayer;

import android.os.Handler;
import android.view.Surface;

import com.elvefen.gmplayer.container.AVIExtractor;
import com.elvefen.gmplayer.exostub.AVISampleExtractor;
import com.elvefen.gmplayer.util.AudioUnit;
import com.elvefen.gmplayer.util.Frame;
import com.elvefen.gmplayer.util.MimeType;

import com.google.android.exoplayer.source.DefaultSampleSource;

class AVIFilePlayer implements MediaPlayer, VideoPlayer.Listener {

    private static final String LOG_TAG = "AVIFilePlayer";

    private final VideoPlayer mPlayer;
    private final AVIExtractor mAVIExtractor;
    private final Listener mListener;

    AVIFilePlayer(Listener listener, Handler handler, Surface surface, String filePath) {

        mListener = listener;

        mAVIExtractor = getAVIExtractor(filePath);

        if (null != mAVIExtractor) {

            AVIExtractor.TrackInfo audioTrackInfo = mAVIExtractor.getAudioTrackInfo();

            // Both audio flags are false when the file has no audio track. Resampling is asked for
            // only when the track's mime passes MimeType.checkIsPCMSample.
            boolean isAudioExist = null != audioTrackInfo;

            boolean doesAudioNeedResample =
                    (null != audioTrackInfo) && MimeType.checkIsPCMSample(audioTrackInfo.mime);

            // Track count for the sample source: 2 when an audio track exists, otherwise 1. A
            // video-only file gives 1.
            DefaultSampleSource mediaSource = new DefaultSampleSource(
                    new AVISampleExtractor(mAVIExtractor),
                    isAudioExist ? 2 : 1);

            mPlayer = new VideoPlayer(this, handler, mediaSource, surface,
                    250,
                    isAudioExist,
                    doesAudioNeedResample);

        } else {
            mPlayer = null;
        }
    }

    @Override
    public void play(int startTimeMs) {
        if (null != mPlayer) {
            mPlayer.play(startTimeMs);
        } else {
            // extractor could not be initialized: report a stop with a player error
            mListener.onStateChanged(0, 3, 32);
        }
    }

    @Override
    public void pause() {
        if (null != mPlayer) {
            mPlayer.pause();
        }
    }

    @Override
    public void stop() {
        if (null != mPlayer) {
            mPlayer.stop();
        }
        // mPlayer is null exactly when mAVIExtractor is null, so this release is reached whenever
        // the player existed.
        if (null != mAVIExtractor) {
            mAVIExtractor.release();
        }
    }

    @Override
    public void screenshot(String folderName, String deviceName, String userName, boolean isNeedSaveToGallery) {
        if (null != mPlayer) {
            mPlayer.screenshot(folderName, deviceName, userName, isNeedSaveToGallery);
        }
    }

    @Override
    public void putVideo(Frame frame) {

    }

    @Override
    public void putAudio(AudioUnit audioUnit) {

    }

    @Override
    public void mute(boolean mute) {
        if (null != mPlayer) {
            mPlayer.mute(mute);
        }
    }

    @Override
    public long getPlaybackPositionMs() {
        if (null != mPlayer) {
            return mPlayer.getPlaybackPositionMs();
        } else {
            return -1;
        }
    }

    @Override
    public void onStateChanged(int event, int... details) {
        // Event 0 ends the session, so the extractor is freed here as well as in stop().
        if (event == 0 && null != mAVIExtractor) {
            mAVIExtractor.release();
        }

        mListener.onStateChanged(event, details);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        mListener.onVideoSizeChanged(width, height);
    }

    /**
     * Any exception from init() is logged and turned into null, which the constructor treats as
     * the no-player case.
     */
    private AVIExtractor getAVIExtractor(String filePath) {
        AVIExtractor aviExtractor = new AVIExtractor(filePath);

        try {
            aviExtractor.init();
            return aviExtractor;
        } catch (Exception e) {
            Log.e(LOG_TAG, "initialize AVI extractor failed : " + e.getMessage());
            return null;
        }
    }
}

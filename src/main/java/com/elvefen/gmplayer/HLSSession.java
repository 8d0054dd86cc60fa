/*
 * Drives HLS playback in two stages: fetch the playlist, then play it. start() triggers a fetch,
 * and the first manifest builds an HLSPlayer from a new chunk source, applies the stored mute and
 * plays from 0. Later manifests resume the existing player with -1. On pause, a live stream's
 * player is stopped and dropped, so the next start fetches again and builds a fresh player. A
 * manifest error or a player event 0 also drops the player. Each drop clears mPlayer under the
 * same lock that getPlaybackPositionMs holds.
 */
package com.elvefen.gmplayer;

import android.os.Handler;
import android.view.Surface;

import com.google.android.exoplayer.hls.HlsChunkSource;
import com.google.android.exoplayer.hls.HlsPlaylist;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;

class HLSSession implements HLSClientHandler.Listener, MediaPlayer.Listener, MediaSession {

    private static final String LOG_TAG = "HLSSession";

    private final Listener mListener;
    private final Handler mCallerHandler;
    private final String mUri;
    private final Surface mSurface;
    private final HLSClientHandler mClientHandler;

    /**
     * Volatile because getPlaybackPositionMs may read it from a thread other than the one that
     * replaces it.
     */
    private volatile MediaPlayer mPlayer;

    /**
     * Stored so that a player created later in onManifest starts with the current setting.
     */
    private boolean mIsMute = false;

    /**
     * Assigned in onManifest just before mPlayer, so pause() only reads it once a player exists.
     */
    private HlsChunkSource mHlsChunkSource;

    HLSSession(Listener listener, Handler handler, String uri, Surface surface) {
        mListener = listener;
        mCallerHandler = handler;
        mUri = uri;
        mSurface = surface;

        mClientHandler = new HLSClientHandler(this, mUri);
    }

    @Override
    public void start(int startTimeMs) {
        // startTimeMs is not used: a new player starts at 0, and an existing one is resumed with
        // -1 in onManifest.
        mClientHandler.start();
    }

    @Override
    public void stop() {
        mClientHandler.stop();

        if (null != mPlayer) {
            mPlayer.stop();
            synchronized (this) {
                mPlayer = null;
            }
        }
    }

    @Override
    public void pause() {
        mClientHandler.pause();

        if (null != mPlayer) {

            // On resume, start() fetches again, and onManifest finds mPlayer null and builds a new
            // player from position 0.
            if (mHlsChunkSource.isLive()) {
                // a live stream is stopped and dropped instead of paused
                mPlayer.stop();
                synchronized (this) {
                    mPlayer = null;
                }
            } else {
                mPlayer.pause();
            }
        }
    }

    @Override
    public void screenshot(String folderName, String deviceName, String userName, boolean isNeedSaveToGallery) {
        if (null != mPlayer) {
            mPlayer.screenshot(folderName, deviceName, userName, isNeedSaveToGallery);
        }
    }

    @Override
    public void startRecording(String folderName, String deviceName, String userName, int cmdId, boolean isNeedSaveToGallery) {
        // HLS not support recording at present
    }

    @Override
    public void stopRecording() {
        // HLS not support recording at present
    }

    @Override
    public void mute(boolean mute) {
        mIsMute = mute;

        if (null != mPlayer) {
            mPlayer.mute(mIsMute);
        }
    }

    @Override
    public long getPlaybackPositionMs() {
        synchronized (this) {
            if (null != mPlayer) {
                return mPlayer.getPlaybackPositionMs();
            } else {
                return -1;
            }
        }
    }

    @Override
    public void onStateChanged(int event, int... details) {

        // Event 0 ends playback, so the client handler is stopped and the player reference dropped
        // before the event is relayed.
        if (event == 0) {
            if (details[0] == 2) {
                Log.d(LOG_TAG, "receive playback finished");
            } else if (details[0] == 3) {
                Log.e(LOG_TAG, "receive player error");
            }

            mClientHandler.stop();
            synchronized (this) {
                mPlayer = null;
            }
        }

        mListener.onStateChanged(event, details);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        mListener.onVideoSizeChanged(width, height);
    }

    @Override
    public void onManifestError() {
        Log.e(LOG_TAG, "receive manifest error");

        if (null != mPlayer) {
            mPlayer.stop();
            synchronized (this) {
                mPlayer = null;
            }
        }

        // details[0] = 3 is the value onStateChanged logs as a player error.
        mListener.onStateChanged(0, 3, 0);
    }

    @Override
    public void onManifest(HlsPlaylist playlist) {
        // The first manifest, or the first after the player was dropped, builds a player. A
        // manifest that arrives while a player exists calls play(-1).
        if (null == mPlayer) {
            // One meter serves both as the data source's transfer listener and as the chunk
            // source's bandwidth input.
            DefaultBandwidthMeter timeline = new DefaultBandwidthMeter();
            DefaultUriDataSource dataSource = new DefaultUriDataSource(Define.NAME, timeline);

            mHlsChunkSource = new HlsChunkSource(dataSource, mUri, playlist, timeline);

            mPlayer = new HLSPlayer(this, mCallerHandler, mSurface, mUri, mHlsChunkSource);
            mPlayer.mute(mIsMute);
            mPlayer.play(0);
        } else {
            mPlayer.play(-1);
        }
    }
}

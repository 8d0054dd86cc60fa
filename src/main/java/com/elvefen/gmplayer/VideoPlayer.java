/*
 * Runs ExoPlayer with one video renderer and an optional audio renderer that share one
 * SampleSource. It turns ExoPlayer and renderer callbacks into the listener's integer state codes.
 * The first play with a position of 0 or more seeks and prepares; a negative position only resumes
 * and re-reports state 2 with the cached size and duration. Audio stays at volume 0 until the
 * first frame is drawn, then follows the mute flag. Screenshot requests go to the video renderer
 * as message 3, and its result is posted to the caller's handler as message 4. stop releases the
 * ExoPlayer.
 */
package com.elvefen.gmplayer;

import android.media.MediaCodec;
import android.os.Handler;
import android.view.Surface;

import com.elvefen.gmplayer.exostub.AbsoluteMediaCodecAudioTrackRenderer;
import com.elvefen.gmplayer.exostub.AbsolutePCMDirectAudioTrackRenderer;
import com.elvefen.gmplayer.exostub.GMMediaCodecTrackRenderer;
import com.elvefen.gmplayer.exostub.GMMediaCodecVideoTrackRenderer;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.TrackRenderer;

class VideoPlayer implements ExoPlayer.Listener, GMMediaCodecVideoTrackRenderer.EventListener {
    
    private static final String LOG_TAG = "VideoPlayer";

    interface Listener {
        void onStateChanged(int state, int... extraParams);
        void onVideoSizeChanged(int width, int height);
    }
    
    private final Listener mListener;
    private final Handler mCallerHandler;
    
    private final ExoPlayer mExoPlayer;
    
    private final GMMediaCodecVideoTrackRenderer mVideoRenderer;
    private final TrackRenderer mAudioRenderer;
    
    /**
     * Width, height and duration stay -1 until onVideoSizeChanged and onDrawnToSurface fill them
     * in, so an early negative-position play reports -1 values.
     */
    private int mWidth = -1;
    private int mHeight = -1;
    private int mDurationMs = -1;
    
    private boolean mIsMute = false;
    private boolean mIsPrepared = false;
    // indicates if screen got the first frame
    private boolean mFirstFrameDrawn = false; 
    /**
     * Set when buffering starts after the first frame and cleared on ready, so each rebuffering
     * episode sends state 3 once and state 2 once when it ends.
     */
    private boolean mIsRebuffering = false;
    /**
     * Once set, this flag stays set. It makes onPlayerError quit the playback thread instead of
     * releasing the player.
     */
    private boolean mStopedByDecoderError = false;

    VideoPlayer(Listener listener, Handler callerHandler, SampleSource sampleSource, Surface surface, 
            int fps, boolean hasAudio, boolean decodeAudioPcm) {
        mListener = listener;
        mCallerHandler = callerHandler;
        
        // The no-argument Handler binds to the constructing thread's Looper, so that thread must
        // have one, and renderer events such as onDrawnToSurface arrive on it.
        mVideoRenderer = new GMMediaCodecVideoTrackRenderer(sampleSource, null, true,
                MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT, 0, null, new Handler(), this, 1);
        if (hasAudio) {
            if (decodeAudioPcm) {
                mAudioRenderer = new AbsolutePCMDirectAudioTrackRenderer(sampleSource);
            } else {
                mAudioRenderer = new AbsoluteMediaCodecAudioTrackRenderer(sampleSource);
            }
            // The renderer count given to the factory must match the renderers later passed to
            // prepare: two with audio, one without.
            mExoPlayer = ExoPlayer.Factory.newInstance(2);
            mExoPlayer.addListener(this);
        } else {
            mAudioRenderer = null;
            mExoPlayer = ExoPlayer.Factory.newInstance(1);
            mExoPlayer.addListener(this);
        }
        
        // message 1: set surface, message 2: set render rate
        mExoPlayer.sendMessage(mVideoRenderer, 1, surface);
        // Both messages are queued before prepare, so the renderer has its surface and rate when
        // playback starts.
        mExoPlayer.sendMessage(mVideoRenderer, 2, fps);
    }

    /**
     * With a position of 0 or more, mFirstFrameDrawn is reset, so audio stays silent and state 2
     * is re-sent only after a frame is drawn at the new position. A negative position resumes in
     * place and reports state 2 at once from cached values.
     */
    void play(int positionMs) {
        if (positionMs >= 0) {
            mFirstFrameDrawn = false;
            // mFirstFrameDrawn was just cleared, so this sets the audio volume to 0.
            updateAudioVolume();
            
            mExoPlayer.seekTo(positionMs);
            // On the first call the seek comes before prepare; later calls only seek, because
            // maybePrepare runs once.
            maybePrepare();
        } else {
            mListener.onStateChanged(2, mWidth, mHeight, mDurationMs);
        }
        
        mExoPlayer.setPlayWhenReady(true);
    }

    void pause() {
        mExoPlayer.setPlayWhenReady(false);
    }

    /**
     * The ExoPlayer is released here, so this instance cannot play again. The ended state also
     * calls this method.
     */
    void stop() {
        mExoPlayer.setPlayWhenReady(false);
        mExoPlayer.stop();
        mExoPlayer.release();
    }
    
    void screenshot(String folderName, String deviceName, String userName, 
            boolean isThumbnail) {
        // The renderer does the capture; the saved path comes back through onScreenshotFinished.
        GMMediaCodecVideoTrackRenderer.ScreenshotParams params = 
                new GMMediaCodecVideoTrackRenderer.ScreenshotParams();
        
        params.folderName = folderName;
        params.deviceName = deviceName;
        params.userName = userName;
        params.isThumbnail = isThumbnail;
        
        // message 3: take screenshot
        mExoPlayer.sendMessage(mVideoRenderer, 3, params);
    }
    
    void mute(boolean isMute) {
        mIsMute = isMute;
        
        // Before the first frame, the volume stays 0; the new mute flag takes effect when
        // onDrawnToSurface calls updateAudioVolume.
        if (mFirstFrameDrawn) {
            updateAudioVolume();
        }
    }

    long getPlaybackPositionMs() {
        return mExoPlayer.getCurrentPosition();
    }
    
    int getDroppedCount() {
        return mDroppedCount;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        String tmp = "internal player state : ";
        
        // The state values map to the names logged below: 1 idle, 2 preparing, 3 buffering, 4
        // ready, 5 ended.
        switch (playbackState) {

        case 1:
            tmp += "idle";
            break;

        case 2:
            tmp += "preparing";
            break;
            
        case 3:
            tmp += "buffering";
            // Buffering before the first frame, whether the initial load or after a seek from
            // play, is not reported as rebuffering.
            if (mFirstFrameDrawn && !mIsRebuffering) {
                Log.d(LOG_TAG, "rebuffering started");
                
                mIsRebuffering = true;
                mListener.onStateChanged(3);
            }
            break;

        case 4:
            tmp += "ready";
            if (mIsRebuffering) {
                Log.d(LOG_TAG, "rebuffering ended");
                
                mIsRebuffering = false;
                mListener.onStateChanged(2, mWidth, mHeight, mDurationMs);
            }
            break;

        case 5:
            tmp += "ended";
            // At the end of playback the player is stopped and released before the listener gets
            // state 0 with extra value 2.
            stop();
            mListener.onStateChanged(0, 2);
            break;

        default:
            tmp += "unknown";
        }
        
        Log.d(LOG_TAG, tmp);
    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {
        Log.e(LOG_TAG, "video player error : " + e.getMessage());
        
        // The |= keeps the flag set by onDecoderInitializationError or an earlier error. A message
        // containing IllegalStateException also sets it.
        mStopedByDecoderError |= isMediaCodecError(e.getMessage());
        
        if (mStopedByDecoderError) {
            // On a decoder error, only the playback thread is quit; otherwise the player is
            // released. The listener gets the same state code either way.
            if (mExoPlayer.getPlaybackThread() != null) {
                mExoPlayer.getPlaybackThread().quit();
            }
        } else {
            mExoPlayer.release();
        }
        mListener.onStateChanged(0, 3, 32);
    }

    @Override
    public void onCryptoError(MediaCodec.CryptoException e) { }

    @Override
    public void onDecoderInitializationError(GMMediaCodecTrackRenderer.DecoderInitializationException e) {
        Log.e(LOG_TAG, "video player decoder error (DecoderInitializationException)");
        // This only records the failure; the listener hears of it when onPlayerError runs.
        mStopedByDecoderError = true;
    }

    /**
     * Uses the same message code as ScreenshotThread, so the caller's handler handles both result
     * paths the same way.
     */
    @Override
    public void onScreenshotFinished(String fileFullPath) {
        // message 4: screenshot finished
        mCallerHandler.obtainMessage(4, fileFullPath)
                .sendToTarget();
    }
    
    private int mDroppedCount = 0;

    /**
     * 
     * Invoked to report the number of dropped frames.
     *
     * @param count        The number of dropped frames.
     * @param elapsedMs  The elapsed time in milliseconds since the last report.
     */
    @Override
    public void onDroppedFrames(int count, long elapsedMs) {
        Log.v(LOG_TAG, "drop late video");
        // The count goes up by one per report, not by count. A report of 5 dropped frames adds 1
        // to what getDroppedCount returns.
        ++mDroppedCount;
    }

    @Override
    public void onPlayWhenReadyCommitted() { }

    /**
     * 
     * Invoked each time there's a change in the size of the video being rendered.
     *
     * @param width              The video width in pixels.
     * @param height              The video height in pixels.
     * @param pixelWidthHeightRatio The width to height ratio of each pixel. 
     */
    @Override
    public void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio) {
        Log.d(LOG_TAG, "video size changed, width = " + width + ", height = " + height);
        
        // store width & height
        mWidth = width;
        // The size is cached even before the first frame, so onDrawnToSurface can report it with
        // state 2.
        mHeight = height;
        
        // notify the listener only once the first frame has been drawn
        if (mFirstFrameDrawn) {
            // Before the first frame, the size reaches the listener only through state 2 in
            // onDrawnToSurface.
            mListener.onVideoSizeChanged(width, height);
        }
    }

    /**
     * 
     * Invoked when a frame is rendered to a surface for the first time following that 
     * surface has been set or reset.
     *
     * @param surface The surface to which a first frame has been rendered.
     */
    @Override
    public void onDrawnToSurface(Surface surface, long renderedTime) {
        // Setting this flag first lets updateAudioVolume apply the real volume and lets later size
        // changes reach the listener.
        mFirstFrameDrawn = true;
        
        updateAudioVolume();
        
        // The long duration is cast to int milliseconds, which holds durations up to
        // Integer.MAX_VALUE ms, about 24.8 days.
        mDurationMs = (int)mExoPlayer.getDuration();
        Log.d(LOG_TAG, "drawn to surface, video duration = " + mDurationMs);
        
        mListener.onStateChanged(2, mWidth, mHeight, mDurationMs);
    }
    
    private void maybePrepare() {
        // prepare runs at most once per instance; later seeks reuse the prepared renderers.
        if (!mIsPrepared) {
            if (mAudioRenderer != null) {
                mExoPlayer.prepare(mVideoRenderer, mAudioRenderer);
            } else {
                mExoPlayer.prepare(mVideoRenderer);
            }
            
            mIsPrepared = true;
        }
    }
    
    /**
     * Matching is by substring of the exception message; a null message is never a decoder error.
     */
    private boolean isMediaCodecError(String errorInfo) {
        if (errorInfo != null) {
            if (errorInfo.contains("java.lang.IllegalStateException")) {
                Log.e(LOG_TAG, "video player decoder error (IllegalStateException)");
                return true;
            }
        }
        return false;
    }
    
    private void updateAudioVolume() {
        if (mAudioRenderer != null) {
            // For example, when muted or before any frame is drawn the volume is 0; otherwise it
            // is 1. Without an audio renderer nothing is sent.
            float volume = (mIsMute || !mFirstFrameDrawn) ? 0f : 1f;
            // message 1: set volume
            mExoPlayer.sendMessage(mAudioRenderer, 1, volume);
        }
    }

}

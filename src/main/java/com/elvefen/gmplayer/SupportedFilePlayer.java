/*
 * Plays a media file through VideoPlayer behind the MediaPlayer interface. The constructor first
 * probes the file's tracks. If the file has video, it builds a sample source and a VideoPlayer
 * with or without audio. If the probe fails, mPlayer stays null: play then reports the error state
 * 0, 3, 32 to the listener, the other controls do nothing, and the position is -1. State and video
 * size events from VideoPlayer are passed straight on to the MediaPlayer listener. The frame and
 * audio callbacks are left empty.
 */
package com.elvefen.gmplayer;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Handler;
import android.view.Surface;

import com.elvefen.gmplayer.util.AudioUnit;
import com.elvefen.gmplayer.util.Frame;

import java.io.IOException;

import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.source.DefaultSampleSource;
import com.google.android.exoplayer.source.FrameworkSampleExtractor;

class SupportedFilePlayer implements MediaPlayer, VideoPlayer.Listener {

    private static final String LOG_TAG = "SupportedFilePlayer";
    
    private final MediaPlayer.Listener mListener;
    private final VideoPlayer mPlayer;
    
    SupportedFilePlayer(MediaPlayer.Listener listener, Handler callerHandler, Surface surface, 
            String fileUrl, Context context) {
        mListener = listener;
        
        int validTrackCount = getValidTrackCount(context, fileUrl);
        // getValidTrackCount returns only 0, 1 or 2, so this rejects files that have no video
        // track or could not be opened.
        if (validTrackCount < 1 || validTrackCount > 2) {
            mPlayer = null;
            return;
        }
        
        // A count of 2 means a video track plus at least one audio track.
        boolean hasAudio = (validTrackCount > 1);
        
        Uri uri = Uri.parse(fileUrl);
        FrameworkSampleExtractor dataSource = new FrameworkSampleExtractor(context, uri, null);
        // The track count handed to the sample source matches the renderers VideoPlayer builds:
        // one video renderer, plus an audio renderer only when hasAudio is true.
        SampleSource sampleSource = new DefaultSampleSource(dataSource, validTrackCount);
        // 250 is the fps value VideoPlayer sends to the video renderer as its render rate. false
        // makes it use the MediaCodec audio renderer, not the direct PCM one.
        mPlayer = new VideoPlayer(this, callerHandler, sampleSource, surface, 
                250, hasAudio, false);
    }

    @Override
    public void play(int positionMs) {
        if (mPlayer != null) {
            mPlayer.play(positionMs);
        } else {
            // No player could be built, so the listener gets the same state code VideoPlayer sends
            // from onPlayerError.
            mListener.onStateChanged(0, 3, 32);
        }
    }

    @Override
    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    @Override
    public void stop() {
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }
    
    @Override
    public void screenshot(String folderName, String deviceName, String userName, 
            boolean isThumbnail) {
        if (mPlayer != null) {
            mPlayer.screenshot(folderName, deviceName, userName, isThumbnail);
        }
    }
    
    @Override
    public void mute(boolean isMute) {
        if (mPlayer != null) {
            mPlayer.mute(isMute);
        }
    }
    
    @Override
    public long getPlaybackPositionMs() {
        if (mPlayer != null) {
            return mPlayer.getPlaybackPositionMs();
        }
        // -1 marks that there is no player to report a position from.
        return -1;
    }

    /**
     * Player events are passed on unchanged, so the caller sees VideoPlayer's state codes and
     * extra parameters as they are.
     */
    @Override
    public void onStateChanged(int state, int... extraParams) {
        mListener.onStateChanged(state, extraParams);
    }
    
    @Override
    public void onVideoSizeChanged(int width, int height) {
        mListener.onVideoSizeChanged(width, height);
    }
    
    @Override
    public void putVideo(Frame frame) { }

    @Override
    public void putAudio(AudioUnit unit) { }
    
    /**
     * Opens the file with MediaExtractor and scans every track's MIME type. It returns 2 for video
     * plus audio, 1 for video only, and 0 when there is no video track or the file cannot be
     * opened. For example, one video and two audio tracks give 2, and an audio-only file gives 0.
     */
    private int getValidTrackCount(Context context, String fileUrl) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(context, Uri.parse(fileUrl), null);

            int trackCount = extractor.getTrackCount();
            boolean hasVideo = false;
            boolean hasAudio = false;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                Log.d(LOG_TAG, "track " + i + " mime = " + format.getString(MediaFormat.KEY_MIME));
                
                // A prefix match is used, so a MIME type such as "video/avc" counts as video.
                if (format.getString(MediaFormat.KEY_MIME).startsWith("video")) {
                    hasVideo = true;
                } else if (format.getString(MediaFormat.KEY_MIME).startsWith("audio")) {
                    hasAudio = true;
                }
            }
            if (hasVideo) {
                if (hasAudio) {
                    return 2;
                } else {
                    return 1;
                }
            } else {
                Log.e(LOG_TAG, "MediaExtractor must have video track!");
                return 0;
            }
        } catch (IOException e) {
            Log.e(LOG_TAG, "MediaExtractor extracts file failed!");
            e.printStackTrace();
            return 0;
        } finally {
            // The extractor is released on every return path, including the IOException path.
            extractor.release();
        }
    }

}

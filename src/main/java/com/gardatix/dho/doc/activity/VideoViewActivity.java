/*
 * Plays a local video file whose path arrives in the launching intent, draws it on a resizable
 * SurfaceView, and exposes the player to a VideoControllerView through PlayerControl. The
 * MediaPlayer gets its data source in onCreate, is prepared asynchronously once the surface
 * exists, and is started in onPrepared, which also wires up the controller and sets the seek
 * range. The wasPlayingBeforeSurfaceLoss flag is set when the surface goes away or the activity
 * stops during playback. It makes the next surfaceCreated resume the player, which is still
 * prepared, instead of preparing it again. Releasing the player nulls the field, and the getters
 * check for that null.
 */
package com.gardatix.dho.doc.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.view.ResizeSurfaceView;
import com.gardatix.dho.doc.view.VideoControllerView;

import java.io.File;

import unnamed.DebugLog;
import unnamed.PlayerControl;
import unnamed.ScreenInfo;
import unnamed.ServerEnvironment;

public class VideoViewActivity extends BaseActivity
        implements
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener,
        SurfaceHolder.Callback,
        PlayerControl {
    private static final String TAG = VideoViewActivity.class.getName();

    private MediaPlayer mediaPlayer;
    private VideoControllerView controller;
    private ResizeSurfaceView surfaceView;
    private View placeholderView;
    private int videoWidth;
    private int videoHeight;
    private boolean wasPlayingBeforeSurfaceLoss;
    private String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        new StringBuilder().append(TAG).append(" onCreate");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_view);

        if (this.getIntent() != null) {
            videoPath = this.getIntent().getExtras().getString(ServerEnvironment.videoUriKey);
            DebugLog.logInfo(TAG, "VideoViewActivity>>path: " + videoPath);
        }

        // Without a path the activity finishes and returns at once, so the surface callback and
        // the player are never set up.
        if (videoPath == null || TextUtils.isEmpty(videoPath)) {
            Toast.makeText(this, getString(R.string.video_not_found), Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        surfaceView = (ResizeSurfaceView) findViewById(R.id.preview_video);
        placeholderView = findViewById(R.id.surface_container);
        surfaceView.getHolder().addCallback(this);

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setScreenOnWhilePlaying(true);

        controller = new VideoControllerView(this, (byte) 0);

        Uri videoUri = Uri.fromFile(new File(videoPath));
        // The data source must be set here, before prepareAsync runs in surfaceCreated; if this
        // fails, the activity shows an error toast and finishes.
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(this, videoUri);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.video_play_error), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch shows the controller; returning false leaves the event unconsumed.
        controller.show();
        return false;
    }


    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        videoHeight = mp.getVideoHeight();
        videoWidth = mp.getVideoWidth();

        // Zero sizes are skipped, so the surface is fitted to the placeholder container's current
        // size only once the player reports real video dimensions.
        if (videoHeight > 0 && videoWidth > 0) {
            surfaceView.fitSurface(placeholderView.getWidth(), placeholderView.getHeight(),
                    mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (videoWidth > 0 && videoHeight > 0) {
            surfaceView.fitSurface(ScreenInfo.getInstance().screenWidth, ScreenInfo.getInstance().screenHeight,
                    surfaceView.getWidth(), surfaceView.getHeight());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The display is attached on every new surface because the previous holder is gone after
        // surfaceDestroyed.
        mediaPlayer.setDisplay(holder);

        // A resume calls start directly because the player is still prepared; otherwise
        // prepareAsync runs, and its completion arrives in onPrepared.
        if (wasPlayingBeforeSurfaceLoss) {
            mediaPlayer.start();
            wasPlayingBeforeSurfaceLoss = false;
        } else {
            try {
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Pausing rather than stopping keeps the player prepared, so surfaceCreated can resume it.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            wasPlayingBeforeSurfaceLoss = true;
            mediaPlayer.pause();
        }
    }


    @Override
    public void onPrepared(MediaPlayer mp) {
        controller.setMediaPlayerControlListener(this);
        surfaceView.setVisibility(View.VISIBLE);
        controller.setAnchorView((FrameLayout) findViewById(R.id.video_controller_anchor));
        controller.setGestureListener(this);
        // The seek bar's maximum is the duration in milliseconds, the same unit that getPosition
        // returns.
        controller.setMaxSeekBar(mediaPlayer.getDuration());
        mediaPlayer.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // On completion the seek bar is set to its maximum, so it shows full even if the last
        // progress update came earlier.
        controller.seekBar.setProgress(mediaPlayer != null ? mediaPlayer.getDuration() : 0);
    }

    @Override
    public final int getPosition() {
        // Both getters return 0 once the player has been released and the field set to null.
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public final int getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public final boolean isPlaying() {
        if (mediaPlayer != null) {

            DebugLog.logInfo(TAG, "getDurationPosition: " + mediaPlayer.getCurrentPosition());
            DebugLog.logInfo(TAG, "getDurationPosition: " + mediaPlayer.getDuration());
        }
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public final void play() {
        if (mediaPlayer != null)
            mediaPlayer.pause();
    }

    @Override
    public final void setPosition(int position) {
        if (mediaPlayer != null)
            mediaPlayer.seekTo(position);
    }

    @Override
    public final void pause() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying())
            mediaPlayer.start();
    }

    @Override
    public final boolean isLooping() {
        // Reports whether landscape is the requested orientation; stop uses this to toggle, so a
        // portrait screen turns landscape and a landscape screen returns to portrait.
        return getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    @Override
    public final void stop() {
        if (isLooping()) {
            mediaPlayer.getCurrentPosition();
            DebugLog.logInfo(TAG, "toggleFullScreen1124: " + mediaPlayer.getCurrentPosition());
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            mediaPlayer.getCurrentPosition();
            DebugLog.logInfo(TAG, "toggleFullScreen1124: " + mediaPlayer.getCurrentPosition());
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        }
    }

    @Override
    public final void reset() {
        // Reset and release free the player, and nulling the field makes later getter calls fall
        // back to their defaults before the activity finishes.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;

        }
        finish();
    }

    @Override
    protected void onStop() {
        // Stopping during playback pauses the player and sets the flag for the next
        // surfaceCreated; stopping while not playing finishes the activity.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            wasPlayingBeforeSurfaceLoss = true;
            mediaPlayer.pause();
        } else {
            finish();
        }
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Portrait is requested again after the player has been released.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

}

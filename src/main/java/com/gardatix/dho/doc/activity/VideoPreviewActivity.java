/*
 * Plays back a recorded video file and lets the user keep, retake or discard it, returning the
 * choice as a result code. The file path arrives as an intent extra. onCreate points a MediaPlayer
 * at it, surfaceCreated prepares it asynchronously, and onPrepared attaches the controller and
 * starts playback. The surface and lifecycle callbacks share the wasPlaying flag: pausing a
 * playing video sets it, and the next surfaceCreated resumes and clears it. The static helpers
 * build the launch intent and read the codes 900, 901 and 902, which saveFile, reTakeMedia and
 * cancelVideo write.
 */
package com.gardatix.dho.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.view.ResizeSurfaceView;
import com.gardatix.dho.doc.view.VideoControllerPreview;

import java.io.File;

import unnamed.DebugLog;
import unnamed.PlayerControl;

/**
 * VideoPreviewActivity
 */

public class VideoPreviewActivity extends AppCompatActivity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, PlayerControl {

    /**
     * This key carries both the incoming path and the path that saveFile returns.
     */
    private static final String FILE_PATH_ARG = "file_path_arg";
    /**
     * Key for the result code; callers read it through isFileSaved, isRetake and isCancelled.
     */
    private static final String RESPONSE_CODE_ARG = "response_code_arg";

    /**
     * Holds the last size the player reported and stays 0 until onVideoSizeChanged runs. While
     * either dimension is 0, onConfigurationChanged skips refitting.
     */
    private int videoWidth;
    private int videoHeight;
    MediaPlayer mediaPlayer;
    /**
     * Set when playback is paused by a surface loss or onStop. It decides whether surfaceCreated
     * starts or prepares the player, and whether the controller is shown.
     */
    private boolean wasPlaying;
    private String filePath;
    VideoControllerPreview controller;

    private final String logTag = VideoPreviewActivity.class.getSimpleName();
    @BindView(R.id.videoSurfaceView)
    ResizeSurfaceView mVideoSurface;
    @BindView(R.id.buttonPanel)
    ViewGroup buttonPanel;
    @BindView(R.id.videoSurfaceContainer)
    View videoSurfaceContainer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        ButterKnife.bind(this);

        // getExtras() returns null for an intent with no extras, so the activity must be started
        // with an intent that sets FILE_PATH_ARG, as createIntent does.
        filePath = getIntent().getExtras().getString(FILE_PATH_ARG);

        mVideoSurface.getHolder().addCallback(this);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnVideoSizeChangedListener(VideoPreviewActivity.this);
        mediaPlayer.setScreenOnWhilePlaying(true);
        controller = new VideoControllerPreview(VideoPreviewActivity.this, (byte) 0);

        // Only the data source and listeners are set here. Preparation happens in surfaceCreated,
        // so a display is attached before playback begins.
        try {
            File testFile = new File(filePath);
            Uri uri = Uri.fromFile(testFile);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(this, uri);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
        } catch (Exception e) {
            // On any exception while setting the source, the user sees a short toast and the
            // activity finishes with no result set.
            Toast.makeText(this, getString(R.string.common_video_play_failed), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            finish();
        }

    }

    private void setButtonPanelVisible(boolean isVisible) {

        if (isVisible) {
            buttonPanel.setVisibility(View.VISIBLE);
        } else {
            buttonPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses by the panel's visibility. A visible panel hides both panel and controller. A hidden
     * panel is shown, with the controller shown only if nothing was playing before the last pause.
     * For example, onPrepared with the panel visible hides it, and onCompletion flips it back.
     */
    private void toggleControlPanel() {

        if (buttonPanel.getVisibility() == View.VISIBLE) {
            if (controller != null) {
                controller.hide();
            }
            setButtonPanelVisible(false);
        } else {
            if (controller != null) {
                if (wasPlaying) {
                    controller.hide();
                } else {
                    controller.show();
                }
            }
            setButtonPanelVisible(true);
        }
    }

    /**
     * Chooses by controller.isHidden rather than by panel visibility, and does nothing when there
     * is no controller. A hidden controller brings the panel back and shows the controller unless
     * wasPlaying; otherwise both are hidden.
     */
    @OnClick
    public void showHideControlPanel() {
        if (controller == null) return;
        if (controller.isHidden) {
            if (wasPlaying) {
                controller.hide();
            } else {
                controller.show();
            }
            setButtonPanelVisible(true);
        } else {
            setButtonPanelVisible(false);
            controller.hide();
        }

    }

    @OnClick
    public void cancelVideo() {
        Intent intent = new Intent();
        deleteFile();
        intent.putExtra(RESPONSE_CODE_ARG, 902);
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick
    public void reTakeMedia() {
        Intent intent = new Intent();
        deleteFile();
        intent.putExtra(RESPONSE_CODE_ARG, 901);
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick
    public void saveFile() {
        Intent intent = new Intent();
        intent.putExtra(RESPONSE_CODE_ARG, 900);
        intent.putExtra(FILE_PATH_ARG, filePath);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * File.delete returns false when the file is absent or cannot be removed.
     */
    private boolean deleteFile() {
        File file = new File(filePath);
        return file.delete();
    }

    /**
     * Back is swallowed, so the screen is left through the cancel, retake or save handlers or
     * through reset.
     */
    @Override
    public void onBackPressed() {
        //Do nothing
    }

    public static Intent createIntent(Context context, String filePath) {
        return new Intent(context, VideoPreviewActivity.class).putExtra(FILE_PATH_ARG, filePath);
    }

    /**
     * The default of -1 means an intent without the code matches none of the three checks.
     */
    public static boolean isFileSaved(Intent data) {
        return 900 == data.getIntExtra(RESPONSE_CODE_ARG, -1);
    }

    public static String getFilePath(Intent data) {
        return data.getStringExtra(FILE_PATH_ARG);
    }

    public static boolean isRetake(Intent data) {
        return 901 == data.getIntExtra(RESPONSE_CODE_ARG, -1);
    }

    public static boolean isCancelled(Intent data) {
        return 902 == data.getIntExtra(RESPONSE_CODE_ARG, -1);
    }


    /**
     * Fits the surface into the container's current pixel size using the size the player reports.
     * MediaPlayer reports 0 while the size is unknown, and that case is skipped.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        videoHeight = mediaPlayer.getVideoHeight();
        videoWidth = mediaPlayer.getVideoWidth();
        if (videoHeight > 0 && videoWidth > 0) {
            mVideoSurface.fitSurface(
                    videoSurfaceContainer.getWidth(),
                    videoSurfaceContainer.getHeight(),
                    this.mediaPlayer.getVideoWidth(),
                    this.mediaPlayer.getVideoHeight());
        }
    }

    /**
     * After a configuration change, refits to the full display size. Here the surface's current
     * width and height are passed where onVideoSizeChanged passes the video's own size.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (this.videoWidth > 0 && this.videoHeight > 0) {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            WindowManager heightWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics heightMetrics = new DisplayMetrics();
            heightWindowManager.getDefaultDisplay().getMetrics(heightMetrics);
            mVideoSurface.fitSurface(
                    screenWidth,
                    heightMetrics.heightPixels,
                    mVideoSurface.getWidth(),
                    mVideoSurface.getHeight());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The display is attached before anything starts. If the surface was lost while playing,
        // playback resumes and the flag is cleared. Otherwise prepareAsync runs. MediaPlayer
        // throws IllegalStateException when it is not in a state that allows preparing, and in
        // that case the player seeks to its own current position instead.
        mediaPlayer.setDisplay(surfaceHolder);
        if (wasPlaying) {
            mediaPlayer.start();
            wasPlaying = false;
        } else {
            try {
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                this.mediaPlayer.seekTo(getPosition());
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Records that playback was running and pauses it, so the next surfaceCreated can call
        // start rather than prepare again.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            wasPlaying = true;
            mediaPlayer.pause();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // The controller is wired here rather than in onCreate so the seek bar maximum uses the
        // real duration in milliseconds. Playback then starts and the control panel is toggled.
        controller.setMediaPlayerControlListener(this);
        mVideoSurface.setVisibility(View.VISIBLE);
        controller.setAnchorView((FrameLayout) findViewById(R.id.videoSurfaceContainer));
        controller.setMaxSeekBar(this.mediaPlayer.getDuration());
        this.mediaPlayer.start();
        toggleControlPanel();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Toggles the panel, then moves the seek bar to the full duration so it shows the end. The
        // duration is 0 once the player has been released.
        toggleControlPanel();
        VideoControllerPreview videoControllerPreview = this.controller;
        int maxPlayerduration = this.mediaPlayer != null ? this.mediaPlayer.getDuration() : 0;
        if (videoControllerPreview.seekBar != null) {
            videoControllerPreview.seekBar.setProgress(maxPlayerduration);
        }
    }

    @Override
    public final int getPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    @Override
    public final int getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        } else {
            return 0;
        }
    }

    @Override
    public final boolean isPlaying() {
        // Logs the position and duration on every call before reporting the state.
        if (mediaPlayer != null) {
            DebugLog.logInfo(logTag, "getDurationPosition: " + mediaPlayer.getCurrentPosition());
            DebugLog.logInfo(logTag, "getDurationPosition: " + mediaPlayer.getDuration());
            return mediaPlayer.isPlaying();
        } else {
            return false;
        }
    }

    @Override
    public final void play() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (wasPlaying) {
            controller.hide();
        }
    }

    @Override
    public final void setPosition(int pos) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(pos);
        }
    }

    @Override
    public final void pause() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    @Override
    public final boolean isLooping() {
        // True only when the requested orientation is exactly landscape; stop uses it to decide
        // which way to switch.
        return getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    @Override
    public final void stop() {
        mediaPlayer.getCurrentPosition();
        DebugLog.logInfo(logTag, "toggleFullScreen1124: " + mediaPlayer.getCurrentPosition());
        if (isLooping()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public final void reset() {
        // The player is released and nulled, so onDestroy later sees null and skips a second
        // release. finish runs without setResult here.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        finish();
    }

    @Override
    public void onStop() {
        // Pauses a playing video before super.onStop and records it in wasPlaying, so onResume and
        // surfaceCreated know to resume.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            wasPlaying = true;
            mediaPlayer.pause();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the player unless reset already did, and nulls it so the position and duration
        // getters fall back to 0.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}

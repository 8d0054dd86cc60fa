/*
 * Records a video with the device camera and returns the saved file's path to the screen that
 * started this activity. The CameraView is kept in video session mode, opened in onResume and
 * closed in onPause. onConfirm starts or stops a capture, and onCancel switches between the front
 * and back lenses. The recording and busy flags block lens switching, recording also blocks the
 * back key, and the static helpers let other classes change these flags and the stored path. When
 * a result with request code 1001 comes back, VideoPreviewActivity's helpers decide whether to
 * return the path, cancel, or reset for a retake.
 */
package com.gardatix.dho.doc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.view.CustomCameraControllerView;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.Facing;
import com.otaliastudios.cameraview.SessionType;

import java.io.File;
import java.io.FileInputStream;

import unnamed.CameraLayoutRunnable;
import unnamed.ConfirmListener;
import unnamed.DebugLog;
import unnamed.FileHelper;
import unnamed.RecordingControls;
import unnamed.VideoCaptureCallback;

public class VideoRecordingActivity extends AppCompatActivity implements ConfirmListener {
    private static final String TAG = VideoRecordingActivity.class.getName();
    private boolean recording;
    private boolean busy;
    @BindView(R.id.camera)
    public CameraView camera;// view instance
    @BindView(R.id.rl_cameraView)
    RelativeLayout rlCameraView;
    @BindView(R.id.user_container)
    FrameLayout userContainer;
    /**
     * Used without a null check when a capture starts or stops and on a retake, so it must be
     * assigned before any of these happen.
     */
    public RecordingControls presenter;
    private String videoPath;
    private CustomCameraControllerView controllerView;

    /**
     * Static accessors give other classes write access to private state; each setter returns the
     * value it stored, so clearBusy and clearRecording always return false.
     */
    public static String setVideoPath(VideoRecordingActivity activity, String path) {
        activity.videoPath = path;
        return path;
    }

    public static boolean clearBusy(VideoRecordingActivity activity) {
        activity.busy = false;
        return false;
    }

    public static boolean clearRecording(VideoRecordingActivity activity) {
        activity.recording = false;
        return false;
    }

    public static String getTag() {
        return TAG;
    }

    public static String getVideoPath(VideoRecordingActivity activity) {
        return activity.videoPath;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_recording);

        ButterKnife.bind(this);
        // Must stay VIDEO: onConfirm refuses to record under any other session type.
        camera.setSessionType(SessionType.VIDEO);
        //initialize the camera view after a short delay
        camera.postDelayed(new CameraLayoutRunnable(this), 100L);
        camera.addCameraListener(new VideoCaptureCallback(this));

        // Passing rlCameraView with attachToRoot false only supplies layout parameters; the
        // controller is attached to userContainer on the next line.
        controllerView = (CustomCameraControllerView) getLayoutInflater().inflate(R.layout.view_camera_controller, rlCameraView, false);
        userContainer.addView(controllerView);
        controllerView.setupViewController(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        camera.start();// open the camera
    }

    @Override
    public void onPause() {
        super.onPause();

        camera.stop();// stop the camera
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        camera.clearCameraListeners();// clear listeners
        camera.destroy();// and finally release resources
    }

    //handle "start or stop recording a video"
    @Override
    public final void onConfirm() {
        if (camera.getSessionType() != SessionType.VIDEO) {
            DebugLog.logDebug(TAG, "Can't record video while session type is 'picture'");
            return;
        }

        // The first call starts a capture and the next one stops it; this path does not clear
        // recording, so lens switching and the back key stay blocked until clearRecording or a
        // retake resets the flag.
        if (recording) {
            DebugLog.logDebug(TAG, "onBackPressed stop video");
            presenter.onRecordingStopped();

            camera.stopCapturingVideo();
            camera.stop();

        } else {
            recording = true;

            presenter.onRecordingStarted();

            // Every capture uses the same file name in the app video directory.
            File file = new File(FileHelper.getAppVideoDir(), "self_video.mp4");
            // the capture ends by itself after 60 seconds
            camera.startCapturingVideo(file, 60000L);
        }
    }

    //handle "switch camera"
    @Override
    public final void onCancel() {
        if (busy || recording) return;

        Facing oldFacing = camera.getFacing();// get current facing of camera

        switch (oldFacing) {
            case BACK:// if facing is back then switch to front
                camera.setFacing(Facing.FRONT);
                break;

            case FRONT: // and if the facing is front then switch to back
                camera.setFacing(Facing.BACK);
                break;
            default:
                break;
        }
        // The facing is read back after the switch, so the log reports the camera's actual facing;
        // a facing other than BACK or FRONT is left as it is and nothing is logged.
        Facing facing = camera.getFacing();
        switch (facing) {
            case BACK:
                DebugLog.logDebug(TAG, "Switched to back camera!");
                break;

            case FRONT:
                DebugLog.logDebug(TAG, "Switched to front camera!");

                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (!recording) {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }

        // Only an OK result carrying request code 1001 is handled; every other result is ignored.
        if (requestCode != 1001) {
            return;
        }
        // The three outcomes are checked in order and the first match wins; if none matches, the
        // activity stays open unchanged.
        if (VideoPreviewActivity.isFileSaved(data)) {
            Intent intent = getIntent();
            intent.putExtra("RECORDED_VIDEO_PATH", VideoPreviewActivity.getFilePath(data));
            setResult(RESULT_OK, intent);
            finish();
        } else if (VideoPreviewActivity.isCancelled(data)) {
            setResult(RESULT_CANCELED);
            finish();

        } else if (VideoPreviewActivity.isRetake(data)) {
            // A retake clears both flags and the stored path, so the next onConfirm starts a fresh
            // capture and the lens can be switched again.
            recording = false;
            busy = false;
            videoPath = null;

            presenter.resetControls();
        }
    }

    /**
     * Reads the file's size in bytes through its channel and logs it; any exception, such as a
     * missing file, is caught and nothing is logged.
     */
    public static void logFileSize(String path) {
        try (FileInputStream input = new FileInputStream(path)) {
            long length = input.getChannel().size();
            DebugLog.logDebug(TAG, "File size: " + length);
        } catch (Exception e) {
        }
    }
}

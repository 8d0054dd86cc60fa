/*
 * Camera listener for the recording screen. When a video is saved and no call is in progress, it
 * clears the recording state, stores and logs the path and file size, and opens
 * VideoPreviewActivity for a result with request code 1001. During a call it sets result 0
 * (RESULT_CANCELED) and finishes without previewing the file. A taken picture only clears the busy
 * state.
 */
package unnamed;

import android.content.Intent;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.activity.VideoPreviewActivity;
import com.gardatix.dho.doc.activity.VideoRecordingActivity;
import com.otaliastudios.cameraview.CameraListener;

import java.io.File;

public final class VideoCaptureCallback extends CameraListener
{

    final VideoRecordingActivity activity;

    public VideoCaptureCallback(final VideoRecordingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onVideoTaken(final File file) {
        super.onVideoTaken(file);
        if (!HealthyApplication.isInCall) {
            VideoRecordingActivity.clearRecording(activity);
            VideoRecordingActivity.setVideoPath(activity, file.getPath());
            DebugLog.logDebug(VideoRecordingActivity.getTag(), "FILE PATH: " + file.getPath());
            // The path is read back from the activity so the log and the preview intent use the
            // value just stored.
            VideoRecordingActivity.logFileSize(VideoRecordingActivity.getVideoPath(activity));
            final Intent intent = VideoPreviewActivity.createIntent(activity,
                    VideoRecordingActivity.getVideoPath(activity));
            activity.startActivityForResult(intent, 1001);
        }
        else {
            activity.setResult(0);
            activity.finish();
        }
    }

    @Override
    public void onPictureTaken(final byte[] array) {
        super.onPictureTaken(array);
        VideoRecordingActivity.clearBusy(activity);
    }
}

// Stand-in for com.otaliastudios.cameraview.CameraView (CameraView 1.x), which is not served for
// this build. It opens no camera: it is a plain black view that keeps the session type, facing and
// listeners. A video "taken" is a small placeholder file written to the file given, handed to the
// listeners' onVideoTaken when the capture stops (or its duration runs out).
package com.otaliastudios.cameraview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {
    private static final String TAG = "CameraView";

    private final List<CameraListener> listeners = new ArrayList<>();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final Runnable endVideo = this::stopCapturingVideo;
    private SessionType sessionType = SessionType.PICTURE;
    private Facing facing = Facing.BACK;
    private boolean started;
    private File videoFile;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setSessionType(SessionType sessionType) {
        this.sessionType = sessionType;
    }

    public SessionType getSessionType() {
        return sessionType;
    }

    public void setFacing(Facing facing) {
        this.facing = facing;
    }

    public Facing getFacing() {
        return facing;
    }

    public void addCameraListener(CameraListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void clearCameraListeners() {
        listeners.clear();
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public void destroy() {
        uiHandler.removeCallbacks(endVideo);
        started = false;
        videoFile = null;
    }

    public void startCapturingVideo(File file) {
        videoFile = file;
    }

    /** Starts a video that stops by itself after durationMillis. */
    public void startCapturingVideo(File file, long durationMillis) {
        startCapturingVideo(file);
        uiHandler.postDelayed(endVideo, durationMillis);
    }

    public void stopCapturingVideo() {
        uiHandler.removeCallbacks(endVideo);
        final File file = videoFile;
        videoFile = null;
        if (file == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {0, 0, 0, 0});
        } catch (IOException e) {
            Log.w(TAG, "could not write " + file, e);
            return;
        }
        uiHandler.post(() -> {
            for (CameraListener listener : new ArrayList<>(listeners)) {
                listener.onVideoTaken(file);
            }
        });
    }
}

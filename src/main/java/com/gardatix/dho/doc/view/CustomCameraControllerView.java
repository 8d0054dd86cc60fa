/*
 * A transparent overlay with a record button, a camera-switch button and a timer text, acting as
 * the RecordingControls of a VideoRecordingActivity. Taps go to a ConfirmListener set by
 * setupViewController: capture calls onConfirm, toggle calls onCancel, and after either tap both
 * buttons ignore input until clickable is true again. The activity drives the display through
 * onRecordingStarted, onRecordingStopped and resetControls, which switch between the idle,
 * recording and stopped layouts.
 */
package com.gardatix.dho.doc.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.VideoRecordingActivity;

import java.util.concurrent.TimeUnit;

import unnamed.ClickEnabler;
import unnamed.ConfirmListener;
import unnamed.RecordingControls;
import unnamed.RecordingTimer;
import android.support.v4.content.ContextCompat;

public class CustomCameraControllerView extends RelativeLayout implements RecordingControls {

    private ConfirmListener viewController;

    private Context context;
    /**
     * Created on each recording start and dropped on stop; null while not recording.
     */
    private RecordingTimer timer;
    @BindView(R.id.btnCapture)
    ImageButton mBtnCaptureVideo;
    @BindView(R.id.toggleCamera)
    ImageButton mToggleCamera;
    @BindView(R.id.tvTimerRecording)
    TextView mTvTimer;
    //prevent fast click happen when concurrent within time.
    private boolean clickable = true;

    // re-enables clicks once the delay after a click has passed
    public static boolean enableClicks(CustomCameraControllerView view) {
        // Static and taking the view, so a helper outside the class can reset the private flag; it
        // always returns true.
        view.clickable = true;
        return true;
    }

    public CustomCameraControllerView(Context context) {
        this(context, null);
    }

    public CustomCameraControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be a VideoRecordingActivity: the cast throws otherwise, and the view
        // registers itself as that activity's presenter before its children are inflated.
        this.context = context;
        ((VideoRecordingActivity) context).presenter = this;

        LayoutInflater.from(this.context).inflate(R.layout.view_recording_controller, this);
        // Binding has to follow inflation, since it looks the buttons and timer up among the
        // inflated children.
        ButterKnife.bind(this);
        setBackgroundColor(Color.TRANSPARENT);
        initButtonState();
    }

    private void initButtonState() {
        // Idle state: timer hidden, both buttons shown and enabled, record icon on the capture
        // button.
        mTvTimer.setVisibility(GONE);
        mBtnCaptureVideo.setVisibility(VISIBLE);
        mToggleCamera.setVisibility(VISIBLE);
        mBtnCaptureVideo.setEnabled(true);
        mToggleCamera.setEnabled(true);
        mBtnCaptureVideo.setImageResource(R.drawable.ic_video_record);
        if (Build.VERSION.SDK_INT > 15) {
            mBtnCaptureVideo.setBackground(ContextCompat.getDrawable(context, R.drawable.action_button_background));
        } else {
            mBtnCaptureVideo.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.action_button_background));
        }
    }

    @Override
    public final void onRecordingStarted() {
        timer = new RecordingTimer(this, mTvTimer);
        if (timer != null) {
            // show the timer text and start ticking every second
            timer.counting = true;
            timer.timeSeconds = timer.timeMillis / 1000;
            timer.timerView.setTextColor(Color.WHITE);
            // Shown as mm:ss: 75000 ms gives 1 minute and 75 - 60 = 15 seconds, printed 01:15.
            timer.timerView.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(timer.timeMillis),
                    TimeUnit.MILLISECONDS.toSeconds(timer.timeMillis)
                            - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timer.timeMillis))));
            timer.timerView.setVisibility(VISIBLE);
            // The timer is a Runnable; its first tick is posted one second after the start.
            timer.handler.postDelayed(timer, 1000L);
        }
        // While recording, the capture button shows the stop icon and the camera cannot be
        // switched.
        mBtnCaptureVideo.setImageResource(R.drawable.ic_video_record_stop);
        if (Build.VERSION.SDK_INT > 15) {
            mBtnCaptureVideo.setBackground(ContextCompat.getDrawable(context, R.drawable.action_button_background));
        } else {
            mBtnCaptureVideo.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.action_button_background));
        }
        mBtnCaptureVideo.setVisibility(VISIBLE);
        mToggleCamera.setVisibility(GONE);
    }

    @Override
    public final void onRecordingStopped() {
        if (timer != null) {
            timer.timerView.setVisibility(INVISIBLE);
            // The timer text is hidden but keeps its space, and the reference is dropped so a new
            // start builds a fresh timer.
            timer.counting = false;
            timer = null;
        }
        // After a stop the capture button stays disabled until resetControls restores the idle
        // state.
        mBtnCaptureVideo.setEnabled(false);
        mBtnCaptureVideo.setVisibility(VISIBLE);
        mToggleCamera.setVisibility(GONE);
        mBtnCaptureVideo.setImageResource(R.drawable.ic_video_record);
        if (Build.VERSION.SDK_INT > 15) {
            mBtnCaptureVideo.setBackground(ContextCompat.getDrawable(context, R.drawable.action_button_background));
        } else {
            mBtnCaptureVideo.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.action_button_background));
        }
    }


    @Override
    public final void resetControls() {
        initButtonState();
    }

    @OnClick(R.id.btnCapture)
    public void captureVideo() {
        // Both conditions gate the tap; the 1000 ms lockout stops a fast double tap from sending
        // two confirms.
        if (viewController != null && clickable) {
            viewController.onConfirm();
            disableClicksTemporarily();
        }
    }

    @OnClick(R.id.toggleCamera)
    public void toggleCamera() {
        if (viewController != null && clickable) {
            viewController.onCancel();
            disableClicksTemporarily();
        }
    }

    public void setupViewController(ConfirmListener viewController) {
        this.viewController = viewController;
        if (Build.VERSION.SDK_INT > 15) {
            mBtnCaptureVideo.setBackground(ContextCompat.getDrawable(context, R.drawable.action_button_background));
            mToggleCamera.setBackground(ContextCompat.getDrawable(context, R.drawable.action_button_toggle_camera));
        } else {
            mBtnCaptureVideo.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.action_button_background));
            mToggleCamera.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.action_button_toggle_camera));
        }
        // Only the container's click sound is turned off; setSoundEffectsEnabled does not reach
        // the child buttons.
        this.setSoundEffectsEnabled(false);
    }

    private void disableClicksTemporarily() {
        clickable = false;
        // The Handler is tied to the calling thread's looper, so ClickEnabler runs on the UI
        // thread 1000 ms after a tap.
        new Handler().postDelayed(new ClickEnabler(this), 1000);
    }
}

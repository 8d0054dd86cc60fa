/*
 * Runs a voice-recording UI around a VoiceRecorder that reports back through RecordStateListener2.
 * startRecording pauses other music and shows the UI, as a Dialog where DeviceUtil reports no
 * long-press support and as a centered PopupWindow otherwise. It then starts the recorder with
 * arguments chosen by mimeType. When the recorder reports state 2, onStateChanged takes a wake
 * lock and refreshView starts a once-a-second loop. Each tick of updateProgress draws the elapsed
 * time, ends recording at maxDuration, estimates remaining space through RecordSpaceMonitor and
 * reposts TickRunnable. The dismiss methods and cancelRecording remove the pending tick and
 * release the recorder.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.PowerManager;
import android.os.StatFs;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardatix.dho.doc.R;
import com.quarovex.freeppsdk.util.DeviceUtil;
import com.quarovex.freeppsdk.util.Print;
import com.gardatix.dho.doc.record.RecordingView;

import java.io.File;

public class RecordPopup implements RecordStateListener2 {
    private TextView statusText;
    private RecordingView recordingView;
    private RelativeLayout controlLayout;
    private ProgressBar progressBar;
    private TextView hintText;
    private TextView timeText;
    private RecordSpaceMonitor storageMonitor;
    private int popupWidth;
    private ProgressBar loadingBar;
    /**
     * Told onRecordFinished when the time limit is reached or the dialog's cancel button is
     * clicked; it may be null.
     */
    public CountdownListener callback;
    private String mimeType;
    private int popupHeight;
    private final Handler handler;
    private View contentView;
    /**
     * 0 while nothing is shown, STATE_POPUP or STATE_DIALOG while the UI is up. The dismiss paths
     * set it back to 0.
     */
    public int mode;
    public static String TAG;
    /**
     * Time limit in milliseconds. It is also the progress bar's maximum, so progress is set in
     * milliseconds.
     */
    private int maxDuration;
    public Dialog dialog;
    private Runnable tickRunnable;
    private Context context;
    /**
     * -1 means no file-size limit is handed to storageMonitor. startRecording passes any other
     * value as the maximum file size in bytes.
     */
    private long pendingTime;
    private ViewGroup parent;
    public AudioRecorder recorder;
    /** The recorder again, as the clock that times the current or last recording. */
    public VoiceRecorder timer, clock;
    /**
     * Passed as the third start argument for mp3 and 3gpp.
     */
    private int encoder;
    private PowerManager.WakeLock wakeLock;
    public PopupWindow popupWindow;
    private static int STATE_POPUP;
    private static int STATE_DIALOG;

    @SuppressLint(value={"InvalidWakeLockTag"})
    public RecordPopup(Context context, ViewGroup parent, int maxDuration) {
        super();
        this.mode = 0;
        this.pendingTime = -1;
        this.encoder = 1;
        this.handler = new Handler();
        this.tickRunnable = new TickRunnable(this);
        this.maxDuration = maxDuration;
        this.context = context;
        this.parent = parent;
        this.recorder = new VoiceRecorder();
        // The listener is set before any start call, so state changes and errors reach
        // onStateChanged and onError.
        this.recorder.listener = this;
        this.timer = this.clock = (VoiceRecorder) this.recorder;
        this.storageMonitor = new RecordSpaceMonitor();
        // SCREEN_DIM wake lock, taken in onStateChanged when state 2 arrives and released on any
        // other state.
        this.wakeLock = ((PowerManager)context.getSystemService("power")).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "RecordPopupWindow");
        this.mimeType = "audio/mp3";
        this.contentView = LayoutInflater.from(this.context).inflate(R.layout.popup_record, ((ViewGroup)null));
        this.controlLayout = (RelativeLayout)this.contentView.findViewById(R.id.layout_record_control);
        this.recordingView = (RecordingView)this.contentView.findViewById(R.id.recording_view);
        this.loadingBar = (ProgressBar)this.contentView.findViewById(R.id.pb_record_loading);
        this.timeText = (TextView)this.contentView.findViewById(R.id.tv_record_time);
        this.hintText = (TextView)this.contentView.findViewById(R.id.tv_record_hint);
        this.progressBar = (ProgressBar)this.contentView.findViewById(R.id.pb_record_progress);
        this.statusText = (TextView)this.contentView.findViewById(R.id.tv_record_status);
        this.recordingView.setRecorder(this.recorder);
        this.progressBar.setMax(this.maxDuration);
        // The content view is measured once here, and that size is used for both the popup window
        // and the dialog.
        ViewUtils.measureView(this.contentView);
        this.popupWidth = this.contentView.getMeasuredWidth();
        this.popupHeight = this.contentView.getMeasuredHeight();
        // AudioRecorder's state is static and shared. If it is already 2 here, the controls show
        // at once and the tick loop starts.
        this.refreshView();
    }

    /**
     * Integer division: 60000 ms gives 60 and 59999 gives 59.
     */
    private int getMaxSeconds() {
        return this.maxDuration / 1000;
    }

    private void showPopup() {
        // The shared message player is stopped so that playback does not run during recording.
        if(MessagePlayer.getInstance().mediaPlayer.isPlaying()) {
            MessagePlayer.getInstance().stop();
        }

        Object[] formatArgs = new Object[1];
        formatArgs[0] = Integer.valueOf(0);
        String zeroTime = this.context.getResources().getString(R.string.record_seconds, formatArgs);

        // A leading '0' is added, as updateProgress does for values under 10.
        StringBuilder timeBuilder = new StringBuilder("0");
        timeBuilder.append(zeroTime.trim());
        String timeLabel = timeBuilder.toString();

        this.timeText.setText(((CharSequence)timeLabel));
        this.progressBar.setProgress(0);
        if(DeviceUtil.isNotSupportLongPress()) {
            // The dialog is built once and reused, since dismissDialog hides it without clearing
            // the field.
            if(this.dialog != null) {
                this.dialog.show();
            }
            else {
                this.dialog = new Dialog(this.context, R.style.RecordPopupDialog);
                // Feature 1 is Window.FEATURE_NO_TITLE.
                this.dialog.requestWindowFeature(1);
                // The back key cancels the recording and deletes its file. The added button only
                // dismisses the dialog and reports the recording finished.
                this.dialog.setOnKeyListener(new BackKeyListener2(this));
                LinearLayout buttonContainer = (LinearLayout)this.contentView.findViewById(R.id.layout_record_buttons);
                Button cancelButton = new Button(this.context);
                cancelButton.setText(this.context.getResources().getString(R.string.record_cancel_button));
                cancelButton.setBackgroundResource(R.drawable.record_cancel_button_bg);
                cancelButton.setOnClickListener(new CancelClickListener3(this));
                LinearLayout buttonLayout = new LinearLayout(this.context);
                // Orientation 1 is vertical. The -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so
                // the button spans the container's width.
                buttonLayout.setOrientation(1);
                buttonLayout.addView(((View)cancelButton), new LinearLayout.LayoutParams(-1, -2));
                buttonContainer.addView(((View)buttonLayout));
                this.dialog.setContentView(this.contentView, new LinearLayout.LayoutParams(this.popupWidth, this.popupHeight));
                WindowManager.LayoutParams attributes = this.dialog.getWindow().getAttributes();
                // The dialog window is drawn at 80% opacity.
                attributes.alpha = 0.8f;
                this.dialog.getWindow().setAttributes(attributes);
                this.dialog.show();
            }

            this.mode = STATE_DIALOG;
        }
        else {
            if(this.popupWindow == null) {
                this.popupWindow = new PopupWindow(this.contentView, this.popupWidth, this.popupHeight);
            }
            // The test reduces to: the window exists and is not showing. A popup that is already
            // showing keeps its current views.
            if((this.popupWindow == null || !this.popupWindow.isShowing()) && this.popupWindow != null) {
                // Gravity 17 is CENTER, so the popup sits in the middle of parent.
                this.popupWindow.showAtLocation(this.parent, 17, 0, 0);
                this.recordingView.setVisibility(View.INVISIBLE);
                this.timeText.setVisibility(View.GONE);
                this.hintText.setVisibility(View.GONE);
                this.statusText.setText(((CharSequence)null));
                this.progressBar.setVisibility(View.GONE);
                this.controlLayout.setVisibility(View.GONE);
                // Only the loading bar shows until refreshView sees state 2 and swaps in the
                // recording controls.
                this.loadingBar.setVisibility(View.VISIBLE);
            }

            this.mode = STATE_POPUP;
        }
    }

    private void pauseMusicPlayer() {
        // Broadcasts the music service command asking any listening player to pause.
        Intent intent = new Intent("com.android.music.musicservicecommand");
        intent.putExtra("command", "pause");
        this.context.sendBroadcast(intent);
    }

    final void updateProgress() {
        // The loop runs only in state 2. In any other state nothing is drawn and no next tick is
        // posted, which ends the loop.
        if(AudioRecorder.getState() == 2) {
            // Milliseconds since the recorder's start time, used directly as progress. For
            // example, 7450 ms sets progress 7450 and gives 7 seconds.
            int elapsed = (int)(System.currentTimeMillis() - this.recorder.getStartTime());
            this.progressBar.setProgress(elapsed);
            int elapsedSeconds = elapsed / 1000;
            Object[] formatArgs = new Object[1];
            // Shown seconds are capped at the limit: with maxDuration 60000 and 61200 ms elapsed,
            // the label shows 60.
            formatArgs[0] = Integer.valueOf(elapsedSeconds > this.getMaxSeconds() ? this.getMaxSeconds() : elapsedSeconds);
            String timeLabel = this.context.getResources().getString(R.string.record_seconds, formatArgs);
            // The uncapped seconds decide the '0' prefix: 7 seconds gets one, 10 or more does not.
            if(elapsedSeconds < 10) {
                StringBuilder timeBuilder = new StringBuilder("0");
                timeBuilder.append(timeLabel.trim());
                timeLabel = timeBuilder.toString();
            }

            this.timeText.setText(((CharSequence)timeLabel.trim()));
            if(this.recorder != null && System.currentTimeMillis() - this.recorder.getStartTime() >= this.maxDuration) {
                // Uses the same long-press check as showPopup to choose which surface to close.
                // Either dismiss method also removes the pending tick and releases the recorder.
                if(DeviceUtil.isNotSupportLongPress()) {
                    this.dismissDialog();
                }
                else {
                    this.dismissPopup();
                }

                // The recorder is stopped here only when a callback is set.
                if(this.callback != null) {
                    this.callback.onRecordFinished();
                    if(this.recorder != null) {
                        this.recorder.stop();
                    }
                }
            }

            // Estimate the remaining recording seconds from free storage and the file size limit
            RecordSpaceMonitor monitor = this.storageMonitor;
            StatFs statFs = new StatFs(monitor.storageDir.getAbsolutePath());
            long availableBlocks = ((long)statFs.getAvailableBlocks());
            long blockSize = ((long)statFs.getBlockSize());
            long now = System.currentTimeMillis();
            // The baseline time restarts whenever the free block count changes, so the
            // elapsed-time term counts only the seconds since the last change.
            if(monitor.freeSpaceSince == -1 || availableBlocks != monitor.freeBlocks) {
                monitor.freeSpaceSince = now;
                monitor.freeBlocks = availableBlocks;
            }

            // Free bytes divided by bytes per second, minus seconds since the baseline. With
            // 4096-byte blocks, 1000 free blocks, 737 bytes per second and 3 seconds since the
            // change, 4096000 / 737 = 5557, giving 5554. bytesPerSecond must be nonzero;
            // startRecording sets it.
            long secondsLeft = blockSize * monitor.freeBlocks / (((long)monitor.bytesPerSecond)) - (now - monitor.freeSpaceSince) / 1000L;
            if(monitor.outputFile == null) {
                // Without an output file only storage counts, and limitState is 2.
                monitor.limitState = 2;
            }
            else {
                monitor.outputFile = new File(monitor.outputFile.getAbsolutePath());
                long fileLength = monitor.outputFile.length();
                // The file's baseline time restarts whenever its length changes, just as the
                // storage baseline does.
                if(monitor.fileSizeSince == -1 || fileLength != monitor.fileLength) {
                    monitor.fileSizeSince = now;
                    monitor.fileLength = fileLength;
                }

                // Bytes left under maxFileSize divided by bytes per second, minus seconds since
                // the length last changed, minus one. A maxFileSize of 737000 and a length of
                // 368500 give 500 - 0 - 1 = 499.
                long fileSecondsLeft = (monitor.maxFileSize - fileLength) / (((long)monitor.bytesPerSecond)) - (now - monitor.fileSizeSince) / 1000L - 1L;
                // limitState is 2 when storage is the tighter limit and 1 when file size is. The
                // smaller estimate is kept.
                monitor.limitState = secondsLeft < fileSecondsLeft ? 2 : 1;
                secondsLeft = Math.min(secondsLeft, fileSecondsLeft);
            }

            // With no seconds left, the recorder is released.
            if(secondsLeft <= 0) {
                this.recorder.release();
            }

            // Posts the next tick one second later; TickRunnable calls back into this method.
            this.handler.postDelayed(this.tickRunnable, 1000);
        }
    }

    private void refreshView() {
        Resources resources;
        // Only in state 2 does the loading bar give way to the controls, with the hint set to the
        // limit in seconds and progress reset.
        if(AudioRecorder.getState() == 2) {
            this.loadingBar.setVisibility(View.GONE);
            this.recordingView.setVisibility(View.VISIBLE);
            this.controlLayout.setVisibility(View.VISIBLE);
            this.timeText.setVisibility(View.VISIBLE);
            this.hintText.setVisibility(View.VISIBLE);
            Object[] formatArgs = new Object[1];
            formatArgs[0] = Integer.valueOf(this.getMaxSeconds());
            resources = this.context.getResources();
            this.hintText.setText(resources.getString(R.string.record_seconds, formatArgs));
            this.progressBar.setVisibility(View.VISIBLE);
            this.progressBar.setMax(this.maxDuration);
            this.progressBar.setProgress(0);
        }

        // Called in every state, but updateProgress returns at once unless the state is 2.
        this.updateProgress();
        this.recordingView.invalidate();
    }

    public final void dismissDialog() {
        // Does nothing when no dialog was ever built. Otherwise it stops the tick loop and
        // releases the recorder, and keeps the Dialog for reuse.
        if(this.dialog != null) {
            this.dialog.dismiss();
            this.handler.removeCallbacks(this.tickRunnable);
            this.recorder.release();
            this.mode = 0;
        }
    }

    public final void dismissPopup() {
        if(this.popupWindow != null) {
            this.popupWindow.dismiss();
            this.handler.removeCallbacks(this.tickRunnable);
            this.recorder.release();
            this.mode = 0;
        }
    }

    /**
     * Length in milliseconds of the current or last recording.
     */
    public final int getDuration() {
        return this.recorder.getElapsedMillis();
    }

    public final String getRecordedPath() {
        // null when the recorder has no output file.
        if(this.recorder.getOutputFile() != null) {
            return this.recorder.getOutputFile().getAbsolutePath();
        }

        return ((String)null);
    }

    public final void onError(int errorCode) {
        String message;
        Resources resources = this.context.getResources();
        // Codes 1, 2 and 3 each pick a message. Any other code is ignored and leaves the UI up.
        switch(errorCode) {
            case 1: {
                message = resources.getString(R.string.record_error_failed);
                break;
            }
            case 2: {
                message = resources.getString(R.string.record_error_too_short);
                break;
            }
            case 3: {
                message = resources.getString(R.string.record_error_no_permission);
                break;
            }
            default: {
                message = null;
                break;
            }
        }

        // Whichever of the popup and the dialog exists is dismissed before the toast appears.
        if(message != null) {
            if(this.popupWindow != null) {
                this.popupWindow.dismiss();
            }

            if(this.dialog != null) {
                this.dialog.dismiss();
            }

            Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public final void onStateChanged(int state) {
        Print.d(RecordPopup.TAG, "onStateChanged:" + String.valueOf(state));
        // Only state 2 holds the wake lock. isHeld guards the release, because releasing a lock
        // that is not held throws.
        if(state == 2) {
            this.wakeLock.acquire();
        }
        else if(this.wakeLock.isHeld()) {
            this.wakeLock.release();
        }

        // Every state change redraws, so the controls appear once recording starts.
        this.refreshView();
    }

    public final void startRecording() {
        Object[] startArgs;
        this.pauseMusicPlayer();
        this.showPopup();
        // The constructor sets mimeType to audio/mp3. Each start array holds, in order, a numeric
        // code, the file extension, encoder and a second numeric code.
        if("audio/mp3".equals(this.mimeType)) {
            this.storageMonitor.bytesPerSecond = 737;
            startArgs = new Object[4];
            startArgs[0] = Integer.valueOf(2);
            startArgs[1] = ".mp3";
            startArgs[2] = Integer.valueOf(this.encoder);
            startArgs[3] = Integer.valueOf(3);
            this.recorder.start(startArgs);
        }
        else if("audio/3gpp".equals(this.mimeType)) {
            this.storageMonitor.bytesPerSecond = 737;
            startArgs = new Object[4];
            startArgs[0] = Integer.valueOf(1);
            startArgs[1] = ".3gpp";
            startArgs[2] = Integer.valueOf(this.encoder);
            startArgs[3] = Integer.valueOf(1);
            this.recorder.start(startArgs);
        }
        else {
            // Any other type throws IllegalArgumentException, after music is paused and the UI is
            // already shown.
            if(!"audio/acc".equals(this.mimeType)) {
                throw new IllegalArgumentException("Invalid output file type requested");
            }

            this.storageMonitor.bytesPerSecond = 737;
            startArgs = new Object[0];
            this.recorder.start(startArgs);
        }

        // The monitor gets the output file and size limit only when pendingTime is not -1.
        // Otherwise updateProgress sees no file and limits by storage alone.
        if(this.pendingTime != -1) {
            this.storageMonitor.setOutputFile(this.recorder.getOutputFile(), this.pendingTime);
        }
    }

    public final void cancelRecording() {
        // Only a recording in progress whose file exists is touched, and the file is deleted
        // before the recorder stops.
        if(AudioRecorder.state == 2 && this.recorder.getOutputFile() != null && this.recorder.getOutputFile().exists() != false) {
            this.recorder.getOutputFile().delete();
            this.recorder.stop();
        }

        // Both surfaces are checked, so each one that exists is dismissed and the recorder is
        // released once per surface.
        if(this.popupWindow != null) {
            this.popupWindow.dismiss();
            this.handler.removeCallbacks(this.tickRunnable);
            this.recorder.release();
            this.mode = 0;
        }

        if(this.dialog != null) {
            this.dialog.dismiss();
            this.handler.removeCallbacks(this.tickRunnable);
            this.recorder.release();
            this.mode = 0;
        }
    }

    static {
        // Values for mode, where 0 means nothing is shown.
        RecordPopup.STATE_POPUP = 1;
        RecordPopup.STATE_DIALOG = 2;
        RecordPopup.TAG = "eld";
    }
}

/*
 * Touch handler for the hold-to-record button. Without voice permissions it requests them and
 * returns false; with them it starts recording on press, stops on release, and stops and releases
 * the recorder on cancel.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.gardatix.dho.doc.activity.ChatActivity;

import java.util.List;

public final class RecordTouchListener implements View.OnTouchListener {
    final ChatActivity activity;

    public RecordTouchListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        List voicePermissions = PermissionHelper.getVoicePermissions();
        if (PermissionHelper.hasPermissions(this.activity, voicePermissions)) {
            switch (motionEvent.getAction()) {
                // ACTION_DOWN (0) starts recording only when a record dialog exists and is not
                // showing; otherwise it returns false.
                case 0:
                    if (ChatActivity.getRecordDialog(this.activity) != null && !ChatActivity.getRecordDialog(this.activity).isShowing()) {
                        ChatActivity.disableInput(this.activity);
                        ChatActivity.getAudioRecorder(this.activity).startRecording();
                        // This break leads to setPressed(true) and a true return, and so does
                        // ACTION_MOVE (2).
                        break;
                    }
                    return false;
                case 1:
                    // ACTION_UP (1) stops through stopRecordingFor and returns true without
                    // clearing the pressed state here.
                    ChatActivity.stopRecordingFor(this.activity);
                    return true;
                case 2:
                    break;
                case 3:
                    DebugLog.logInfo(ChatActivity.getTag(), "setupRecordingVoicePopup setOnTouchListener ACTION_CANCEL");
                    ChatActivity.getRecordButton(this.activity).setPressed(false);
                    // ACTION_CANCEL (3) clears the pressed state and then stops and releases the
                    // recorder, returning false; with no recorder it returns true.
                    if (ChatActivity.getAudioRecorder(this.activity) != null) {
                        ChatActivity.getAudioRecorder(this.activity).recorder.stop();
                        ChatActivity.getAudioRecorder(this.activity).recorder.release();
                        return false;
                    }
                    return true;
                default:
                    return true;
            }
            ChatActivity.getRecordButton(this.activity).setPressed(true);
        } else {
            // 102 is the request code passed with the voice permission list.
            PermissionHelper.requestPermissions(this.activity, voicePermissions, 102);
            ChatActivity.clearPermissionPending(this.activity);
            return false;
        }
        return true;
    }
}

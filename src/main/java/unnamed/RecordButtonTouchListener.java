/*
 * Drives press-to-record on the service setting fragment's record button. Without voice
 * permissions it requests them with request code 102 and does nothing else. With them, each touch
 * marks the fragment's data as changed, and the action picks the step: a first press starts the
 * recorder and sets the editing lock to 0, a release or a second press ends a recording of
 * positive duration through onRecordingFinished, and a cancel stops and discards it.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.gardatix.dho.doc.frangment.FragmentServiceSetting;

import java.util.List;

public final class RecordButtonTouchListener implements View.OnTouchListener {
    public RecordButtonTouchListener(FragmentServiceSetting fragment) {
        fragment_ = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        List list = PermissionHelper.getVoicePermissions();
        if (!PermissionHelper.hasPermissions(fragment_.getContext(), list)) {
            PermissionHelper.requestPermissions(fragment_, list, 102);
            DebugLog.logDebug(FragmentServiceSetting.TAG, ">= 23 isPermissionGranted false");
            // The touch is not consumed here; recording can start only on a later touch once
            // permissions are granted.
            return false;
        } else {
            // Every permitted touch marks the data as changed, moves and cancels included, before
            // the action is looked at.
            FragmentServiceSetting.markDataChanged(fragment_);
            int action = motionevent.getAction();
            DebugLog.logDebug(FragmentServiceSetting.TAG, (new StringBuilder("MotionEvent ")).append(action).toString());
            switch (action) {
                default:
                    return true;

                case 0: // ACTION_DOWN
                    // With too little storage the press drops to the break and is consumed without
                    // recording.
                    if (AppUtility.hasEnoughStorage(fragment_.getActivity(), false)) {
                        if (!FragmentServiceSetting.isRecording(fragment_)) {
                            FragmentServiceSetting.setRecording(fragment_, true);
                            FragmentServiceSetting.getRecorder(fragment_).startRecording();
                            FragmentServiceSetting.setEditingLocked(fragment_, 0);
                            return true;
                        }
                        // A press while already recording acts as a stop only if the recorder has
                        // a positive duration; otherwise it drops to the break.
                        if (FragmentServiceSetting.getRecorder(fragment_) != null && FragmentServiceSetting.getRecorder(fragment_).getDuration() > 0) {
                            FragmentServiceSetting.getRecorder(fragment_).dismissPopup();
                            fragment_.onRecordingFinished();
                            return false;
                        }
                    }
                    break;

                case 1: // ACTION_UP
                    // The release sets the editing lock back to 1 even if no recording was
                    // running.
                    FragmentServiceSetting.setEditingLocked(fragment_, 1);
                    // A release with zero duration leaves the recording flag set, so the next
                    // press takes the stop branch above.
                    if (FragmentServiceSetting.isRecording(fragment_) && FragmentServiceSetting.getRecorder(fragment_) != null && FragmentServiceSetting.getRecorder(fragment_).getDuration() > 0) {
                        FragmentServiceSetting.getRecorder(fragment_).dismissPopup();
                        fragment_.onRecordingFinished();
                    }
                    return true;

                case 2: // ACTION_MOVE
                    // Moves are consumed and do nothing else.
                    break;

                case 3: // ACTION_CANCEL
                    // Cancel clears the flag first, so the next press starts a new recording.
                    FragmentServiceSetting.setRecording(fragment_, false);
                    if (FragmentServiceSetting.getRecorder(fragment_) != null) {
                        FragmentServiceSetting.getRecorder(fragment_).cancelRecording();
                        FragmentServiceSetting.getRecorder(fragment_).dismissPopup();
                        return false;
                    }
                    break;
            }
            // Reached from a press with low storage or no stop condition, from a move, or from a
            // cancel with no recorder; each of these consumes the event.
            return true;
        }
    }

    final FragmentServiceSetting fragment_;
}

/*
 * Drives push-to-talk voice recording on the registration screen from touch events. Without voice
 * permissions it requests them with code 102 and declines the event. A press with enough storage
 * calls setActionsEnabled with 0 and starts recording; if a recording is already running with a
 * positive recorder mode, the press stops and finishes it instead. A release calls
 * setActionsEnabled with 1 and finishes the clip when the mode is positive. A cancel, a press with
 * too little storage, or a press while recording with a non-positive mode all reach the shared
 * block below.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.gardatix.dho.doc.frangment.FragmentServiceSettingRegister;

import java.util.List;

public final class RecordTouchListener2 implements View.OnTouchListener {
    final FragmentServiceSettingRegister register;

    public RecordTouchListener2(FragmentServiceSettingRegister fragmentServiceSettingRegister) {
        this.register = fragmentServiceSettingRegister;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        List<PermissionType> voicePermissions = PermissionHelper.getVoicePermissions();
        if (!PermissionHelper.hasPermissions(this.register.getContext(), voicePermissions)) {
            PermissionHelper.requestPermissions(this.register, voicePermissions, 102);
            return false;
        }
        // Action codes are MotionEvent constants: 0 down, 1 up, 2 move, 3 cancel.
        switch (motionEvent.getAction()) {
            case 0:
                if (AppUtility.hasEnoughStorage(this.register.getActivity(), false)) {
                    FragmentServiceSettingRegister.setActionsEnabled(this.register, 0);
                    if (!FragmentServiceSettingRegister.isRecording(this.register)) {
                        FragmentServiceSettingRegister.setRecording(this.register, true);
                        FragmentServiceSettingRegister.getVoiceRecorder(this.register).startRecording();
                        return true;
                    }
                    if (FragmentServiceSettingRegister.getVoiceRecorder(this.register) != null
                            && FragmentServiceSettingRegister.getVoiceRecorder(this.register).mode > 0) {
                        FragmentServiceSettingRegister.getVoiceRecorder(this.register).recorder.stop();
                        this.register.onRecordFinished();
                        return false;
                    }
                }
                break;
            case 1:
                FragmentServiceSettingRegister.setActionsEnabled(this.register, 1);
                if (FragmentServiceSettingRegister.getVoiceRecorder(this.register) != null && FragmentServiceSettingRegister.getVoiceRecorder(this.register).mode > 0) {
                    this.register.onRecordFinished();
                    return true;
                }
                return true;
            case 2:
                return true;
            case 3:
                break;
            default:
                return true;
        }
        // Cancelled or unfinished presses end the recording
        FragmentServiceSettingRegister.setRecording(this.register, false);
        if (FragmentServiceSettingRegister.getVoiceRecorder(this.register) != null) {
            FragmentServiceSettingRegister.getVoiceRecorder(this.register).cancelRecording();
            FragmentServiceSettingRegister.getVoiceRecorder(this.register).recorder.stop();
            return false;
        }
        // Reached only when no recorder exists; the touch is then consumed.
        return true;
    }
}

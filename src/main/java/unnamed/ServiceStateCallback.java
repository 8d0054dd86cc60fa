/*
 * Finishes a voice recording on the registration screen when its countdown ends. It calls
 * setActionsEnabled with 1, clears the recording flag, reads the elapsed time and file path from
 * the voice recorder, and stores that path on the fragment. A clip with no path, or of half a
 * second or less, stops there. Otherwise the path is applied, the duration saved, and the
 * add-media button gives way to the player controls, the reverse of mode 1 in
 * DialogButtonClickListener.
 */
package unnamed;

import android.view.View;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.frangment.FragmentServiceSettingRegister;

public final class ServiceStateCallback implements CountdownListener {
    final FragmentServiceSettingRegister register;

    public ServiceStateCallback(FragmentServiceSettingRegister fragmentServiceSettingRegister) {
        this.register = fragmentServiceSettingRegister;
    }

    @Override
    public final void onRecordFinished() {
        FragmentServiceSettingRegister.setActionsEnabled(this.register, 1);
        FragmentServiceSettingRegister.setRecording(this.register, false);
        // The recorder is dereferenced here without a check, so it must exist when this callback
        // runs; the timer value is in milliseconds.
        int durationMillis = FragmentServiceSettingRegister.getVoiceRecorder(this.register).timer.getElapsedMillis();
        // The path is stored even for a clip that is then dropped, so the fragment's audio path
        // can hold a path that was never applied.
        FragmentServiceSettingRegister.setAudioPath(this.register, FragmentServiceSettingRegister.getVoiceRecorder(this.register).getRecordedPath());
        // durationMillis / 1000f gives fractional seconds, so 999 ms gives 0.999 and is kept.
        // Any clip of half a second or less is dropped.
        if (FragmentServiceSettingRegister.getAudioPath(this.register) == null || (durationMillis / 1000f) <= 0.5f) {
            return;
        }
        FragmentServiceSettingRegister.applyAudioPath(this.register, FragmentServiceSettingRegister.getAudioPath(this.register));
        // Example: a 2300 ms clip passes the check as 2.3 s, and 2300 is stored for formatDuration
        // below.
        FragmentServiceSettingRegister.setRecordedDuration(this.register, (long) durationMillis);
        FragmentServiceSettingRegister.getRecordDurationView(this.register).setVisibility(View.GONE);
        FragmentServiceSettingRegister.getAudioPlayIcon(this.register).setVisibility(View.VISIBLE);
        FragmentServiceSettingRegister.getAudioPlayerLayout(this.register).setVisibility(View.VISIBLE);
        FragmentServiceSettingRegister.getMediaIcon(this.register).setVisibility(View.VISIBLE);
        FragmentServiceSettingRegister.getVideoAddIcon(this.register).setImageResource(R.drawable.register_add_info_normal);
        FragmentServiceSettingRegister.getVideoAddIcon(this.register).setVisibility(View.GONE);
        FragmentServiceSettingRegister.getVideoAddLayout(this.register).setVisibility(View.GONE);
        FragmentServiceSettingRegister.getVideoAddIcon(this.register).setEnabled(false);
        FragmentServiceSettingRegister.getVideoAddIcon(this.register).setPadding(0, 0, 0, 0);
        FragmentServiceSettingRegister.getRecordDurationView(this.register).setText(FragmentServiceSettingRegister.formatDuration(FragmentServiceSettingRegister.getRecordedDuration(this.register)));
    }
}

/*
 * Confirms a removal from a dialog on the service registration screen; the mode picks what is
 * removed, and the dialog closes afterwards in every case. Mode 0 drops the video: it swaps the
 * preview for the prompt, clears the stored video path and deletes the saved video files. Mode 1
 * drops the voice clip: it hides its duration, play icon, player and media icon, restores the add
 * button, then clears the audio path. Any other mode only dismisses the dialog.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.frangment.FragmentServiceSettingRegister;

public final class DialogButtonClickListener extends DebouncingOnClickListener {
    final FragmentServiceSettingRegister register;
    final int mode;
    final ActionDialog dialog;

    public DialogButtonClickListener(FragmentServiceSettingRegister fragmentServiceSettingRegister, int mode, ActionDialog actionDialog) {
        this.register = fragmentServiceSettingRegister;
        this.mode = mode;
        this.dialog = actionDialog;
    }

    @Override
    public final void doClick(View view) {
        if (this.mode == 0) {
            FragmentServiceSettingRegister.getVideoPreviewLayout(this.register).setVisibility(View.GONE);
            FragmentServiceSettingRegister.getVideoPromptLayout(this.register).setVisibility(View.VISIBLE);
            FragmentServiceSettingRegister.applyVideoPath(this.register, "");
            this.register.getContext();
            FileHelper.deleteSelfVideos();
        } else if (this.mode == 1) {
            FragmentServiceSettingRegister.getRecordDurationView(this.register).setVisibility(View.GONE);
            FragmentServiceSettingRegister.getAudioPlayIcon(this.register).setVisibility(View.GONE);
            FragmentServiceSettingRegister.getAudioPlayerLayout(this.register).setVisibility(View.GONE);
            FragmentServiceSettingRegister.getMediaIcon(this.register).setVisibility(View.GONE);
            // Reverses the state set when ServiceStateCallback accepts a clip, where this button
            // is disabled, hidden and given a different image.
            FragmentServiceSettingRegister.getVideoAddIcon(this.register).setEnabled(true);
            FragmentServiceSettingRegister.getVideoAddIcon(this.register).setImageResource(R.drawable.register_insert_info_normal);
            FragmentServiceSettingRegister.getVideoAddIcon(this.register).setVisibility(View.VISIBLE);
            FragmentServiceSettingRegister.getVideoAddLayout(this.register).setVisibility(View.VISIBLE);
            FragmentServiceSettingRegister.getVideoAddIcon(this.register).setPadding(0, 0, 0, 0);
            FragmentServiceSettingRegister.applyAudioPath(this.register, "");
        }
        this.dialog.dismiss();
    }
}

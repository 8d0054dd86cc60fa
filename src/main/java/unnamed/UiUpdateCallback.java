/*
 * Receives an audio path and applies it to the registration fragment on the calling thread. It
 * then hands the same path to UiUpdateRunnable on the activity's UI thread for applyPlayAudio, so
 * the fragment must still have an activity when the result arrives.
 */
package unnamed;

import com.gardatix.dho.doc.frangment.FragmentServiceSettingRegister;

public final class UiUpdateCallback implements StringResultCallback {
    final FragmentServiceSettingRegister register;

    public UiUpdateCallback(FragmentServiceSettingRegister fragmentServiceSettingRegister) {
        this.register = fragmentServiceSettingRegister;
    }

    @Override
    public final void onResult(String audioPath) {
        FragmentServiceSettingRegister.applyAudioPath(this.register, audioPath);
        this.register.getActivity().runOnUiThread(new UiUpdateRunnable(this, audioPath));
    }
}

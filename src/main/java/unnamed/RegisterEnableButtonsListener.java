/*
 * ButtonStateCallback for the register service setting screen that enables the record duration
 * view and audio play icon again, as EnableButtonsListener does for FragmentServiceSetting;
 * visibility is left unchanged.
 */
package unnamed;

import com.gardatix.dho.doc.frangment.FragmentServiceSettingRegister;

public final class RegisterEnableButtonsListener implements ButtonStateCallback {
    public RegisterEnableButtonsListener(FragmentServiceSettingRegister fragmentservicesettingregister) {
        fragment_ = fragmentservicesettingregister;
    }

    @Override
    public final void enableButtons() {
        FragmentServiceSettingRegister.getRecordDurationView(fragment_).setEnabled(true);
        FragmentServiceSettingRegister.getAudioPlayIcon(fragment_).setEnabled(true);
    }

    final FragmentServiceSettingRegister fragment_;
}

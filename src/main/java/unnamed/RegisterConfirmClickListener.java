/*
 * Confirm handler for the register form of the service setting screen. It clears the text fields,
 * applies the time selection string passed at construction, closes the audio panel if it is open
 * and dismisses the dialog, the same steps ConfirmClickListener2 takes for FragmentServiceSetting.
 */
package unnamed;

import android.view.View;

import com.gardatix.dho.doc.frangment.FragmentServiceSettingRegister;

import butterknife.internal.DebouncingOnClickListener;

public final class RegisterConfirmClickListener extends DebouncingOnClickListener {
    public RegisterConfirmClickListener(FragmentServiceSettingRegister fragmentservicesettingregister, String s, ActionDialog dialogfragment) {
        fragment_ = fragmentservicesettingregister;
        timeSelection_ = s;
        dialog_ = dialogfragment;
    }

    @Override
    public final void doClick(View view) {
        FragmentServiceSettingRegister.clearTextFields(fragment_);
        FragmentServiceSettingRegister.applyTimeSelection(fragment_, timeSelection_);
        // The panel is closed only when it reports open, so a closed panel is left alone.
        if (FragmentServiceSettingRegister.isAudioPanelOpen(fragment_)) {
            FragmentServiceSettingRegister.closeAudioPanel(fragment_);
        }
        // Dismissal comes last, after the fragment state has changed.
        dialog_.dismiss();
    }

    final ActionDialog dialog_;
    final FragmentServiceSettingRegister fragment_;
    final String timeSelection_;
}

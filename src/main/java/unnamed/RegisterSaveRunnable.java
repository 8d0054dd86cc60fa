package unnamed;

import com.gardatix.dho.doc.frangment.FragmentServiceSettingRegister;

public final class RegisterSaveRunnable implements Runnable {
    public RegisterSaveRunnable(FragmentServiceSettingRegister fragmentservicesettingregister) {
        fragment_ = fragmentservicesettingregister;
    }

    @Override
    public final void run() {
        // Same loadDurationInto call as ShareVideoRunnable. Both arguments are read when this runs, not
        // at construction.
        AppUtility.loadDurationInto(fragment_.getContext(), FragmentServiceSettingRegister.getServiceSetting(fragment_).recordAttachPath, FragmentServiceSettingRegister.getRecordDurationView(fragment_));
    }

    final FragmentServiceSettingRegister fragment_;
}

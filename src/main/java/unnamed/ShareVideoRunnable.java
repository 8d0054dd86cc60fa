package unnamed;

import com.gardatix.dho.doc.frangment.FragmentServiceSettingRegister;

public final class ShareVideoRunnable implements Runnable {
    public ShareVideoRunnable(FragmentServiceSettingRegister fragmentservicesettingregister) {
        fragment_ = fragmentservicesettingregister;
    }

    @Override
    public final void run() {
        // The audio path and the record duration view are read when this runs, not when it is built.
        AppUtility.loadDurationInto(fragment_.getContext(), FragmentServiceSettingRegister.getServiceSetting(fragment_).recordAttachPath, FragmentServiceSettingRegister.getRecordDurationView(fragment_));
    }

    final FragmentServiceSettingRegister fragment_;
}

/*
 * ButtonStateCallback that enables the service setting fragment's record label and audio icon
 * again; their visibility is left unchanged.
 */
package unnamed;

import com.gardatix.dho.doc.frangment.FragmentServiceSetting;

public final class EnableButtonsListener implements ButtonStateCallback {
    public EnableButtonsListener(FragmentServiceSetting fragment) {
        fragment_ = fragment;
    }

    @Override
    public final void enableButtons() {
        FragmentServiceSetting.getRecordLabel(fragment_).setEnabled(true);
        FragmentServiceSetting.getAudioIcon(fragment_).setEnabled(true);
    }

    final FragmentServiceSetting fragment_;
}

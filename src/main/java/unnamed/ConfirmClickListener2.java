/*
 * On confirm, resets the service setting fragment's fields, applies the service time string given
 * at construction, collapses the info panel if it is expanded, and closes the dialog.
 */
package unnamed;

import android.view.View;

import com.gardatix.dho.doc.frangment.FragmentServiceSetting;

import butterknife.internal.DebouncingOnClickListener;

public final class ConfirmClickListener2 extends DebouncingOnClickListener {
    public ConfirmClickListener2(FragmentServiceSetting fragment, String s, ActionDialog dialog) {
        fragment_ = fragment;
        serviceTime_ = s;
        dialog_ = dialog;
    }

    @Override
    public final void doClick(View view) {
        FragmentServiceSetting.clearFields(fragment_);
        FragmentServiceSetting.applyServiceTime(fragment_, serviceTime_);
        // The panel is collapsed only when it reports expanded, so a collapsed panel is left as it
        // is.
        if (FragmentServiceSetting.isInfoExpanded(fragment_))
            FragmentServiceSetting.collapseInfoPanel(fragment_);
        // The dialog is dismissed last, after the fragment has been updated.
        dialog_.dismiss();
    }

    final ActionDialog dialog_;
    final FragmentServiceSetting fragment_;
    final String serviceTime_;
}

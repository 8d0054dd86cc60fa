package unnamed;

import android.view.View;

import com.gardatix.dho.doc.frangment.FragmentServiceSetting;

public final class DismissClickListener2 extends ViewClickListener {
    public DismissClickListener2(FragmentServiceSetting fragment, ActionDialog dialog) {
        fragment_ = fragment;
        dialog_ = dialog;
    }

    @Override
    public final void onClick(View view) {
        // This only closes the dialog and changes no fragment state.
        dialog_.dismiss();
    }

    final ActionDialog dialog_;
    final FragmentServiceSetting fragment_;
}

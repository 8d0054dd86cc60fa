/*
 * Closes the given dialog on click and leaves the register service setting fragment untouched; it
 * is the cancel counterpart of RegisterConfirmClickListener and uses the same debounced base.
 */
package unnamed;

import android.view.View;

import com.gardatix.dho.doc.frangment.FragmentServiceSettingRegister;

import butterknife.internal.DebouncingOnClickListener;

public final class RegisterDismissClickListener extends DebouncingOnClickListener {
    public RegisterDismissClickListener(FragmentServiceSettingRegister fragmentservicesettingregister, ActionDialog dialogfragment) {
        fragment_ = fragmentservicesettingregister;
        dialog_ = dialogfragment;
    }

    @Override
    public final void doClick(View view) {
        dialog_.dismiss();
    }

    final ActionDialog dialog_;
    final FragmentServiceSettingRegister fragment_;
}

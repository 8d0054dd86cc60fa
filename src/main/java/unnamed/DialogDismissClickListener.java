/*
 * Debounced click handler that closes the action dialog without changing anything on the
 * registration screen. It is the cancel counterpart to the removal in DialogButtonClickListener.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.frangment.FragmentServiceSettingRegister;

public final class DialogDismissClickListener extends DebouncingOnClickListener {
    final FragmentServiceSettingRegister register;
    final ActionDialog dialog;

    public DialogDismissClickListener(FragmentServiceSettingRegister fragmentServiceSettingRegister, ActionDialog actionDialog) {
        this.register = fragmentServiceSettingRegister;
        this.dialog = actionDialog;
    }

    @Override
    public final void doClick(View view) {
        this.dialog.dismiss();
    }
}

/*
 * Debounced cancel button paired with DialogConfirmClickListener. It takes no code, so the code 17
 * removal of the bank photo never runs from here.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.frangment.FragmentMyProfileRegister;

/**
 * Cancel button of showErrorDialog: closes the shared dialog and nothing else.
 */
public final class DialogDismissListener extends DebouncingOnClickListener {
    final FragmentMyProfileRegister registerFrag;

    public DialogDismissListener(FragmentMyProfileRegister fragment) {
        registerFrag = fragment;
    }

    @Override
    public final void doClick(View view) {
        // Closes the fragment's one shared dialog, the same one its confirm and delete buttons
        // dismiss.
        FragmentMyProfileRegister.getActionDialog(registerFrag).dismiss();
    }
}

/*
 * Debounced cancel button of the license delete dialog. It only dismisses the fragment's shared
 * action dialog, so the license lists keep every row.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.frangment.FragmentMyProfileRegister;

/**
 * Cancel button of showDeleteLicenseDialog: the row stays.
 */
public final class DeleteLicenseCancelListener extends DebouncingOnClickListener {
    final FragmentMyProfileRegister registerFrag;

    public DeleteLicenseCancelListener(FragmentMyProfileRegister fragment) {
        registerFrag = fragment;
    }

    @Override
    public final void doClick(View view) {
        FragmentMyProfileRegister.getActionDialog(registerFrag).dismiss();
    }
}

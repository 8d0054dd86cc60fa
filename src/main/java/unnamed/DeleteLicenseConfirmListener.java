/*
 * Debounced confirm button of the license delete dialog. It dismisses the fragment's shared action
 * dialog, then has the fragment remove the held license row. The fragment's current list type
 * decides whether the row leaves the doctor list or the other list.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.frangment.FragmentMyProfileRegister;

/**
 * Confirm button of showDeleteLicenseDialog: removes the row from the list that licenseListType
 * names (1 doctor licenses, otherwise other licenses).
 */
public final class DeleteLicenseConfirmListener extends DebouncingOnClickListener {
    final FragmentMyProfileRegister registerFrag;
    final LicenseViewHolder license;

    public DeleteLicenseConfirmListener(FragmentMyProfileRegister fragment, LicenseViewHolder license) {
        registerFrag = fragment;
        this.license = license;
    }

    @Override
    public final void doClick(View view) {
        // Dismissed first, so the dialog is already closed even if the removal below throws.
        FragmentMyProfileRegister.getActionDialog(registerFrag).dismiss();
        // Only 1 selects the doctor list; 0, 2 or any other value goes to the other list.
        if (FragmentMyProfileRegister.getLicenseListType(registerFrag) == 1) {
            FragmentMyProfileRegister.removeDoctorLicense(registerFrag, license);
        } else {
            FragmentMyProfileRegister.removeOtherLicense(registerFrag, license);
        }
    }
}

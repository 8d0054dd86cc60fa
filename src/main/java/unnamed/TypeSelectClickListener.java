package unnamed;

import android.view.View;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.frangment.FragmentMyProfileRegister;

import butterknife.internal.DebouncingOnClickListener;

// Asks to confirm the removal of a license row
public final class TypeSelectClickListener extends DebouncingOnClickListener {

    /**
     * regType is the row kind, 1 doctor license and 2 other license. Other rows are accepted even
     * while the doctor list is empty.
     */
    public TypeSelectClickListener(FragmentMyProfileRegister fragment, int regType, LicenseViewHolder item) {
        registerFrag = fragment;
        type = regType;
        this.item = item;
    }

    @Override
    public final void doClick(View view) {
        if (FragmentMyProfileRegister.getDoctorLicenses(registerFrag).size() > 0 || type == 2) { // Allow selection if list non-empty or type is 2
            FragmentMyProfileRegister.setLicenseListType(registerFrag, type);
            // The kind is stored first, so the confirm button removes the row from the right list.
            FragmentMyProfileRegister.showDeleteLicenseDialog(registerFrag, item, registerFrag.getString(R.string.confirm_delete_recording));
        }
    }

    final FragmentMyProfileRegister registerFrag;
    final int type;
    final LicenseViewHolder item;


}

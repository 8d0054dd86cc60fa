package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.frangment.FragmentMyProfileRegister;

/**
 * Status icon of a license row: asks for the row's picture. The row kind (1 doctor, 2 other)
 * tells onActivityResult which list to search; the row's childIndex is the gallery code and its
 * groupIndex the camera code.
 */
public final class LicenseStatusClickListener extends DebouncingOnClickListener {
    final FragmentMyProfileRegister registerFrag;
    final LicenseViewHolder license;
    final int type;

    public LicenseStatusClickListener(FragmentMyProfileRegister fragment, LicenseViewHolder license, int type) {
        registerFrag = fragment;
        this.license = license;
        this.type = type;
    }

    @Override
    public final void doClick(View view) {
        FragmentMyProfileRegister.setLicenseListType(registerFrag, type);
        FragmentMyProfileRegister.showActionDialog(registerFrag, license.childIndex, license.groupIndex, "",
                registerFrag.getString(R.string.cpa_txt_edit_avatar_message));
    }
}

package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.frangment.FragmentMyProfileRegister;

/**
 * Delete icon of a license row's picture: drops the picture, leaving the row as renderLicenses
 * shows a row without a url (grey key icon, image area hidden).
 */
public final class LicenseDeleteClickListener extends DebouncingOnClickListener {
    final FragmentMyProfileRegister registerFrag;
    final LicenseViewHolder license;
    final int type;

    public LicenseDeleteClickListener(FragmentMyProfileRegister fragment, LicenseViewHolder license, int type) {
        registerFrag = fragment;
        this.license = license;
        this.type = type;
    }

    @Override
    public final void doClick(View view) {
        license.url = "";
        license.highlighted = false;
        license.contentLayout.setVisibility(View.GONE);
        license.statusIcon.setImageResource(R.drawable.ic_key_white_grey);
    }
}

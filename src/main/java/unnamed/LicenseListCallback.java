package unnamed;

import com.gardatix.dho.doc.frangment.FragmentMyProfileRegister;

/**
 * Row callbacks of the read-only license list in the profile summary. A thumbnail tap opens the
 * license picture full screen; the checkbox is disabled there (adapter mode 3), so its change is
 * ignored.
 */
public final class LicenseListCallback implements LicenseActionListener {
    final FragmentMyProfileRegister registerFrag;

    public LicenseListCallback(FragmentMyProfileRegister fragment) {
        registerFrag = fragment;
    }

    @Override
    public final void onLicenseClick(LicenseViewHolder license) {
        FragmentMyProfileRegister.setPhotoDialog(registerFrag, new PhotoDialog(registerFrag.getActivity()));
        FragmentMyProfileRegister.getPhotoDialog(registerFrag).loadImage(license.url);
    }

    @Override
    public final void onLicenseCheckChanged(LicenseViewHolder license, int position) {
    }
}

package unnamed;

import com.gardatix.dho.doc.frangment.FragmentMyProfile;

/**
 * Row callbacks of the saved licence list: a thumbnail tap shows the licence picture full screen,
 * a check change flips the licence's published state.
 */
public final class LicenseRemoveListener implements LicenseActionListener {
    final FragmentMyProfile profile;

    public LicenseRemoveListener(FragmentMyProfile profile) {
        this.profile = profile;
    }

    @Override
    public final void onLicenseClick(LicenseViewHolder license) {
        FragmentMyProfile.setPhotoDialog(profile, new PhotoDialog(profile.getActivity()));
        FragmentMyProfile.getPhotoDialog(profile).loadImage(license.url);
    }

    @Override
    public final void onLicenseCheckChanged(LicenseViewHolder license, int position) {
        license.setSelectedFlag(!license.isSelectedFlag());
    }
}

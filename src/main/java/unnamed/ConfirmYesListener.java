package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.frangment.FragmentMyProfile;

/**
 * Positive button of the picture-source dialog: opens the gallery with the row's gallery code,
 * asking for the storage permissions first (101) when they are missing.
 */
public final class ConfirmYesListener extends DebouncingOnClickListener {
    final FragmentMyProfile profile;
    final int requestCode;

    public ConfirmYesListener(FragmentMyProfile profile, int requestCode) {
        this.profile = profile;
        this.requestCode = requestCode;
    }

    @Override
    public final void doClick(View view) {
        FragmentMyProfile.getConfirmDialog(profile).dismiss();
        FragmentMyProfile.setRequestCode(profile, requestCode);
        if (PermissionHelper.hasPermissions(profile.getActivity(), PermissionHelper.getMinimalPermissions())) {
            FragmentMyProfile.openGallery(profile, requestCode);
        } else {
            PermissionHelper.requestPermissions(profile, PermissionHelper.getMinimalPermissions(), 101);
        }
    }
}

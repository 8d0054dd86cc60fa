package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.frangment.FragmentMyProfile;

/**
 * Negative button of the picture-source dialog: opens the camera with the row's camera code,
 * asking for the camera permissions first (100) when they are missing.
 */
public final class ConfirmNoListener extends DebouncingOnClickListener {
    final FragmentMyProfile profile;
    final int requestCode;

    public ConfirmNoListener(FragmentMyProfile profile, int requestCode) {
        this.profile = profile;
        this.requestCode = requestCode;
    }

    @Override
    public final void doClick(View view) {
        FragmentMyProfile.getConfirmDialog(profile).dismiss();
        FragmentMyProfile.setRequestCode(profile, requestCode);
        if (PermissionHelper.hasPermissions(profile.getActivity(), PermissionHelper.getCameraPermissions())) {
            FragmentMyProfile.openCamera(profile, requestCode);
        } else {
            PermissionHelper.requestPermissions(profile, PermissionHelper.getCameraPermissions(), 100);
        }
    }
}

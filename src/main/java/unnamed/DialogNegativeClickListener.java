package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.frangment.FragmentMyProfileRegister;

/**
 * Negative button of the photo-source dialog. Its request code is a camera code (2 avatar, 15 bank
 * photo, a row's groupIndex), so it opens the camera, asking for the camera permissions first
 * (100) when they are missing.
 */
public final class DialogNegativeClickListener extends DebouncingOnClickListener {
    final FragmentMyProfileRegister registerFrag;
    final int requestCode;

    public DialogNegativeClickListener(FragmentMyProfileRegister fragment, int requestCode) {
        registerFrag = fragment;
        this.requestCode = requestCode;
    }

    @Override
    public final void doClick(View view) {
        FragmentMyProfileRegister.getActionDialog(registerFrag).dismiss();
        FragmentMyProfileRegister.setPendingRequestCode(registerFrag, requestCode);
        if (PermissionHelper.hasPermissions(registerFrag.getActivity(), PermissionHelper.getCameraPermissions())) {
            FragmentMyProfileRegister.openCamera(registerFrag, requestCode);
        } else {
            PermissionHelper.requestPermissions(registerFrag, PermissionHelper.getCameraPermissions(), 100);
        }
    }
}

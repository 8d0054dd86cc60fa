package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.frangment.FragmentMyProfileRegister;

/**
 * Positive button of the photo-source dialog. The request code it carries is the one whose result
 * onActivityResult reads as a picked image URI (1 avatar, 16 bank photo, a row's childIndex), so
 * it opens the gallery, asking for the storage permissions first (101) when they are missing.
 */
public final class DialogPositiveClickListener extends DebouncingOnClickListener {
    final FragmentMyProfileRegister registerFrag;
    final int requestCode;

    public DialogPositiveClickListener(FragmentMyProfileRegister fragment, int requestCode) {
        registerFrag = fragment;
        this.requestCode = requestCode;
    }

    @Override
    public final void doClick(View view) {
        FragmentMyProfileRegister.getActionDialog(registerFrag).dismiss();
        FragmentMyProfileRegister.setPendingRequestCode(registerFrag, requestCode);
        if (PermissionHelper.hasPermissions(registerFrag.getActivity(), PermissionHelper.getMinimalPermissions())) {
            FragmentMyProfileRegister.openGallery(registerFrag, requestCode);
        } else {
            PermissionHelper.requestPermissions(registerFrag, PermissionHelper.getMinimalPermissions(), 101);
        }
    }
}

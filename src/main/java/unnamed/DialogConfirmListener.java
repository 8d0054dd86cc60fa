/*
 * Debounced confirm button of a dialog on the profile editor that opens the gallery once the
 * minimal permission set is granted.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.activity.EditProfileActivity2;

import java.util.List;

public final class DialogConfirmListener extends DebouncingOnClickListener
{


    final ActionDialog        dialog;
    final EditProfileActivity2 activity;

    public DialogConfirmListener(EditProfileActivity2 activity, ActionDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void doClick(View view)
    {
        // The dialog closes before the permission check, so it is gone whichever branch runs.
        dialog.dismiss();
        List<PermissionType> validationResult = PermissionHelper.getMinimalPermissions();

        if (PermissionHelper.hasPermissions(activity, validationResult))
        {
            EditProfileActivity2.launchGallery(activity);

        }
        else
        {
            // Request code 101 keeps this request apart from the camera request in
            // StoragePermissionClick, which uses 100; the gallery is not opened here.
            PermissionHelper.requestPermissions(activity, validationResult, 101);
        }
    }
}

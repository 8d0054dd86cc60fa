/*
 * Debounced dialog button on the profile editor that checks storage first, then opens the camera
 * once the camera permission set is granted.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.activity.EditProfileActivity2;

import java.util.List;

public final class StoragePermissionClick extends DebouncingOnClickListener
{


    final EditProfileActivity2 activity;
    final ActionDialog        dialog;

    public StoragePermissionClick(EditProfileActivity2 activity, ActionDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void doClick(View view)
    {
        // With too little storage, the click returns early and the dialog stays open.
        if (!AppUtility.hasEnoughStorage(activity, false))
        {
            return;
        }
        dialog.dismiss();
        List<PermissionType> validationResult = PermissionHelper.getCameraPermissions();

        if (PermissionHelper.hasPermissions(activity, validationResult))
        {
            EditProfileActivity2.launchCamera(activity);
        }
        else
        {
            // Request code 100 keeps this request apart from the gallery request, which uses 101.
            PermissionHelper.requestPermissions(activity, validationResult, 100);
        }
    }
}

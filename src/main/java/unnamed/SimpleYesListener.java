/*
 * Confirm handler for the profile fragment's simple dialog: the dialog is closed first, and any
 * type other than 17 does nothing more.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.frangment.FragmentMyProfile;

/**
 * Confirm button of showSimpleDialog. Type 17 removes the bank passbook photo.
 */
public final class SimpleYesListener extends DebouncingOnClickListener {
    final FragmentMyProfile profile;
    final int dialogType;

    public SimpleYesListener(FragmentMyProfile profile, int dialogType) {
        this.profile = profile;
        this.dialogType = dialogType;
    }

    @Override
    public final void doClick(View view) {
        FragmentMyProfile.getConfirmDialog(profile).dismiss();
        if (dialogType == 17) {
            // The photo is cleared in three places: its layout is hidden, the cached bitmap in
            // ProfileManager is dropped and the stored URL is emptied.
            FragmentMyProfile.getPhotoLayout(profile).setVisibility(View.GONE);
            ProfileManager.getInstance().passBookBitmap = null;
            FragmentMyProfile.getProfileData(profile).bankPassbookUrl = "";
        }
    }
}

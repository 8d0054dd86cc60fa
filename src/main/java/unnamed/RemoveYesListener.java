package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.frangment.FragmentMyProfile;

/**
 * Confirm button of showRemoveDialog: removes the row from the list the pick type names (1 the
 * licence rows, otherwise the other rows).
 */
public final class RemoveYesListener extends DebouncingOnClickListener {
    final FragmentMyProfile profile;
    final LicenseViewHolder row;

    public RemoveYesListener(FragmentMyProfile profile, LicenseViewHolder row) {
        this.profile = profile;
        this.row = row;
    }

    @Override
    public final void doClick(View view) {
        FragmentMyProfile.getConfirmDialog(profile).dismiss();
        if (FragmentMyProfile.getPickType(profile) == 1) {
            FragmentMyProfile.removeExtraRowA(profile, row);
        } else {
            FragmentMyProfile.removeExtraRowB(profile, row);
        }
    }
}

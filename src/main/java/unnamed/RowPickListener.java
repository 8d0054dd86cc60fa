package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.frangment.FragmentMyProfile;

/**
 * Edit icon of an added row: asks to confirm removing the row. The row kind (1 licence, 2 other)
 * is stored first, so the confirm button removes the row from the right list.
 */
public final class RowPickListener extends DebouncingOnClickListener {
    final FragmentMyProfile profile;
    final LicenseViewHolder row;
    final int type;

    public RowPickListener(FragmentMyProfile profile, LicenseViewHolder row, int type) {
        this.profile = profile;
        this.row = row;
        this.type = type;
    }

    @Override
    public final void doClick(View view) {
        FragmentMyProfile.setPickType(profile, type);
        FragmentMyProfile.showRemoveDialog(profile, row, profile.getString(R.string.confirm_delete_recording));
    }
}

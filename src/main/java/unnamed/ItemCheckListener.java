package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.frangment.FragmentMyProfile;

/**
 * Status icon of a row: asks where the row's picture comes from. The row's childIndex is the
 * gallery request code and its groupIndex the camera code; the row kind tells onActivityResult
 * which list to search.
 */
public final class ItemCheckListener extends DebouncingOnClickListener {
    final FragmentMyProfile profile;
    final LicenseViewHolder row;
    final int type;

    public ItemCheckListener(FragmentMyProfile profile, LicenseViewHolder row, int type) {
        this.profile = profile;
        this.row = row;
        this.type = type;
    }

    @Override
    public final void doClick(View view) {
        FragmentMyProfile.setPickType(profile, type);
        FragmentMyProfile.showAlertDialog(profile, row.childIndex, row.groupIndex, "",
                profile.getString(R.string.cpa_txt_edit_avatar_message));
    }
}

package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.frangment.FragmentMyProfile;

/**
 * Tapping a license row toggles its selected (published) state and refreshes its check icon.
 */
public final class RowClickListener extends DebouncingOnClickListener {
    final FragmentMyProfile profile;
    final LicenseViewHolder row;

    public RowClickListener(FragmentMyProfile profile, LicenseViewHolder row) {
        this.profile = profile;
        this.row = row;
    }

    @Override
    public final void doClick(View view) {
        row.setSelectedFlag(!row.isSelectedFlag());
        row.updateCheckIcon();
    }
}

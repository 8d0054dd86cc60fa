package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.frangment.FragmentMyProfile;

/**
 * Delete icon of a row's picture: drops the picture and shows the row as one without a picture.
 */
public final class ItemDeleteListener extends DebouncingOnClickListener {
    final FragmentMyProfile profile;
    final LicenseViewHolder row;
    final int type;

    public ItemDeleteListener(FragmentMyProfile profile, LicenseViewHolder row, int type) {
        this.profile = profile;
        this.row = row;
        this.type = type;
    }

    @Override
    public final void doClick(View view) {
        row.url = "";
        row.highlighted = false;
        row.contentLayout.setVisibility(View.GONE);
        row.statusIcon.setImageResource(R.drawable.ic_key_white_grey);
    }
}

package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.frangment.FragmentMyProfile;

/**
 * Cancel button of the profile's confirm dialog: closes it and nothing else.
 */
public final class SimpleNoListener extends DebouncingOnClickListener {
    final FragmentMyProfile profile;

    public SimpleNoListener(FragmentMyProfile profile) {
        this.profile = profile;
    }

    @Override
    public final void doClick(View view) {
        FragmentMyProfile.getConfirmDialog(profile).dismiss();
    }
}

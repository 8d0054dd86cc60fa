package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.frangment.FragmentMyProfile;

/**
 * Load result of a row picture taken with the camera: once shown, the photo path becomes the
 * row's url and the row is highlighted; a failed load leaves the row without a picture.
 */
public final class CapturedImageListener implements LoadCallback {
    final FragmentMyProfile profile;
    final LicenseViewHolder row;

    public CapturedImageListener(FragmentMyProfile profile, LicenseViewHolder row) {
        this.profile = profile;
        this.row = row;
    }

    @Override
    public final boolean onReady() {
        row.url = FragmentMyProfile.getPhotoPath(profile);
        row.highlighted = true;
        return false;
    }

    @Override
    public final boolean onBitmapReady(Bitmap bitmap) {
        return false;
    }

    @Override
    public final boolean onLoadFailed(Exception exception) {
        row.url = "";
        row.highlighted = false;
        row.contentLayout.setVisibility(View.GONE);
        row.statusIcon.setImageResource(R.drawable.ic_key_white_grey);
        return false;
    }
}

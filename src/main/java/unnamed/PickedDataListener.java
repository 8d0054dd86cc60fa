package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.frangment.FragmentMyProfile;

/**
 * Load result of a row picture picked from the gallery: once shown, its URI becomes the row's url
 * and the row is highlighted; a failed load leaves the row without a picture.
 */
public final class PickedDataListener implements LoadCallback {
    final FragmentMyProfile profile;
    final LicenseViewHolder row;
    final Uri uri;

    public PickedDataListener(FragmentMyProfile profile, LicenseViewHolder row, Uri uri) {
        this.profile = profile;
        this.row = row;
        this.uri = uri;
    }

    @Override
    public final boolean onReady() {
        row.url = uri.toString();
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

package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.frangment.FragmentMyProfileRegister;

/**
 * Load result of a new picture for a licence row: one picked from the gallery (its URI) or one
 * taken with the camera (the temp image path), which is the row's url. A shown picture marks the
 * row highlighted; a failed load leaves the row as one without a picture.
 */
public final class CapturedImageLoadCallback implements LoadCallback {
    final FragmentMyProfileRegister registerFrag;
    final LicenseViewHolder license;

    public CapturedImageLoadCallback(FragmentMyProfileRegister fragment, LicenseViewHolder license) {
        registerFrag = fragment;
        this.license = license;
    }

    @Override
    public final boolean onReady() {
        license.highlighted = true;
        return false;
    }

    @Override
    public final boolean onBitmapReady(Bitmap bitmap) {
        return false;
    }

    @Override
    public final boolean onLoadFailed(Exception exception) {
        license.url = "";
        license.highlighted = false;
        license.contentLayout.setVisibility(View.GONE);
        license.statusIcon.setImageResource(R.drawable.ic_key_white_grey);
        return false;
    }
}

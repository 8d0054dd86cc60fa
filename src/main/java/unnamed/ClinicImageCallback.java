/*
 * Load callback for one clinic row's avatar. If the load fails, it puts the default clinic icon on
 * that row's avatar; its other two hooks just return false.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import android.graphics.Bitmap;

final class ClinicImageCallback implements LoadCallback {
    final SearchClinicAdapter adapter;
    final ClinicItemHolder holder;

    ClinicImageCallback(SearchClinicAdapter adapter, ClinicItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final boolean onLoadFailed(Exception exception) {
        // Uses the same icon that SearchClinicAdapter sets when a clinic has no avatar path, so
        // failed and missing images look alike.
        this.holder.avatar.setImageResource(R.drawable.icon_clinic);
        return true;
    }

    @Override
    public final boolean onReady() {
        return false;
    }

    @Override
    public final boolean onBitmapReady(Bitmap bitmap) {
        return false;
    }
}

/*
 * Handles the second load attempt made by LicenseReloadRunnable. When the local-file load also
 * fails, it sets the row's thumbnail, reached through the runnable and the first listener, to the
 * error image, and no further retry follows.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import android.graphics.Bitmap;

final class LicenseReloadErrorListener implements LoadCallback {
	final LicenseReloadRunnable reloadRunnable;
	
	LicenseReloadErrorListener(LicenseReloadRunnable reloadRunnable) {
		this.reloadRunnable = reloadRunnable;
	}

	@Override
	public final boolean onReady() {
		return false;
	}

	@Override
	public final boolean onLoadFailed(Exception exception) {
		this.reloadRunnable.loadListener.holder.thumbnail
				.setImageResource(R.drawable.ic_loading_thumb_error);
		return true;
	}

	@Override
	public final boolean onBitmapReady(Bitmap bitmap) {
		return false;
	}
}

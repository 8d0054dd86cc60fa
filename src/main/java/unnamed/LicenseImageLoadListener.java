/*
 * Handles the first attempt to load a license thumbnail from its URL. On failure it posts a
 * LicenseReloadRunnable to the list's parent view, so the retry from a local file path runs later
 * on the UI thread rather than inside this callback. It returns true only from onLoadFailed.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.ViewGroup;

final class LicenseImageLoadListener implements LoadCallback {
	final LicenseListAdapter adapter;
	final ViewGroup parent;
	final LicenseViewHolder license;
	final LicenseItemHolder holder;

	LicenseImageLoadListener(LicenseListAdapter adapter,
			ViewGroup parent, LicenseViewHolder license,
			LicenseItemHolder holder) {
		this.adapter = adapter;
		this.parent = parent;
		this.license = license;
		this.holder = holder;
	}

	@Override
	public final boolean onReady() {
		return false;
	}

	@Override
	public final boolean onLoadFailed(Exception exception) {
		this.parent.post(new LicenseReloadRunnable(this));
		return true;
	}

	@Override
	public final boolean onBitmapReady(Bitmap bitmap) {
		return false;
	}
}

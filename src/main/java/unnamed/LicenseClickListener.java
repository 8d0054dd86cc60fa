package unnamed;

import android.view.View;

/**
 * Reports a thumbnail tap for the item bound with this listener. Silent when listener is null.
 */
final class LicenseClickListener extends ViewClickListener {
	final LicenseListAdapter adapter;
	final LicenseItem license;
	final int position;

	LicenseClickListener(LicenseListAdapter adapter,
			LicenseItem license, int position) {
		this.adapter = adapter;
		this.license = license;
		this.position = position;
	}

	@Override
	public final void onViewClick(View view) {
		if (this.adapter.listener != null) {
			this.adapter.listener.onLicenseClick(this.license);
		}
	}
}

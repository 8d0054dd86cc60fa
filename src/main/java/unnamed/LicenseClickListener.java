/*
 * Forwards a debounced thumbnail tap on a license row to the adapter's listener when one is set.
 * The bound license is passed on, and the stored position is not used.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class LicenseClickListener extends DebouncingOnClickListener {
	final LicenseListAdapter adapter;
	final LicenseViewHolder license;
	final int position;

	LicenseClickListener(LicenseListAdapter adapter,
			LicenseViewHolder license, int position) {
		this.adapter = adapter;
		this.license = license;
		this.position = position;
	}

	@Override
	public final void doClick(View view) {
		if (this.adapter.listener != null) {
			this.adapter.listener.onLicenseClick(this.license);
		}
	}
}

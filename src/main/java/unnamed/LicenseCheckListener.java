/*
 * Forwards a license row's checkbox change to the adapter's listener when one is set, passing the
 * license and the position captured at bind time. The new checked state is not passed on.
 */
package unnamed;

import android.widget.CompoundButton;

final class LicenseCheckListener implements
		CompoundButton.OnCheckedChangeListener {

	final LicenseListAdapter adapter;
	final LicenseViewHolder license;
	final int position;

	LicenseCheckListener(LicenseListAdapter adapter, LicenseViewHolder license,
			int position) {
		this.adapter = adapter;
		this.license = license;
		this.position = position;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (this.adapter.listener != null) {
			this.adapter.listener.onLicenseCheckChanged(this.license,
					this.position);
		}
	}
}

/*
 * Receives LicenseListAdapter's thumbnail taps and checkbox changes; only check changes carry the
 * row position.
 */
package unnamed;

public abstract interface LicenseActionListener {

	public abstract void onLicenseClick(LicenseViewHolder license);

	public abstract void onLicenseCheckChanged(LicenseViewHolder license,
			int position);
}

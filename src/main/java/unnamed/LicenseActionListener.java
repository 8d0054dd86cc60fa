package unnamed;

/**
 * Row callbacks from LicenseListAdapter: thumbnail taps and checkbox changes.
 */
public abstract interface LicenseActionListener {

	public abstract void onLicenseClick(LicenseItem license);

	public abstract void onLicenseCheckChanged(LicenseItem license,
			int position);
}

package unnamed;

/**
 * Second attempt, using the local path DoctorLicenseHelper gives for the URL. A failure here does
 * not retry again.
 */
final class LicenseReloadRunnable implements Runnable {
	final LicenseImageLoadListener loadListener;

	LicenseReloadRunnable(LicenseImageLoadListener loadListener) {
		this.loadListener = loadListener;
	}

	@Override
	public final void run() {
		String tag = LicenseListAdapter.TAG;
		new StringBuilder("devuser re-load license:").append(this.loadListener.license.url);
		String str = DoctorLicenseHelper.getLicenseFilePath(
				this.loadListener.parent.getContext(),
				this.loadListener.license.url);
		ImageLoader2.loadImageSimple(this.loadListener.parent.getContext(), str,
				this.loadListener.holder.thumbnail, new LicenseReloadErrorListener(this));
	}
}

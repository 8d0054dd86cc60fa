/*
 * Action bar callback that closes the smart clinic web page by passing the click to the activity's
 * back handling.
 */
package unnamed;

import com.gardatix.dho.doc.activity.ProfileSmartClinicWebPageActivity;

public final class SmartClinicBackListener implements ActivityAction {

	final ProfileSmartClinicWebPageActivity activity;

	public SmartClinicBackListener(final ProfileSmartClinicWebPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onActionClick() {
		this.activity.onBackPressed();
	}
}

/*
 * Action bar callback that closes the privacy policy screen by passing the click to the activity's
 * back handling.
 */
package unnamed;

import com.gardatix.dho.doc.activity.PrivacyPolicyActivity;

public final class PrivacyPolicyBackListener implements ActivityAction {

	final PrivacyPolicyActivity activity;

	public PrivacyPolicyBackListener(final PrivacyPolicyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onActionClick() {
		this.activity.onBackPressed();
	}
}

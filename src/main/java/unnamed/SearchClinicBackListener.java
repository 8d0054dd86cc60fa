/*
 * Action bar callback that closes the clinic search screen by passing the click to the activity's
 * back handling.
 */
package unnamed;

import com.gardatix.dho.doc.activity.SearchClinicActivity;

public final class SearchClinicBackListener implements ActivityAction {

	final SearchClinicActivity activity;

	public SearchClinicBackListener(final SearchClinicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onActionClick() {
		this.activity.onBackPressed();
	}
}

/*
 * Item listener for the clinic search list. Selecting an entry does nothing, while the item's
 * action opens the confirmation dialog for that contact.
 */
package unnamed;

import com.gardatix.dho.doc.activity.SearchClinicActivity;

/**
 * Doctor result listener
 */
public final class SearchClinicDoctorListener implements ClinicActionListener {

	final SearchClinicActivity activity;

	public SearchClinicDoctorListener(final SearchClinicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClinicSelected(final MemberContact memberContact) {
	}

	@Override
	public final void onClinicAction(final MemberContact memberContact) {
        SearchClinicActivity.showConfirmDialog(this.activity, memberContact);
	}
}

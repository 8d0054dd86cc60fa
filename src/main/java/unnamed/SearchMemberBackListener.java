/*
 * Action bar back button handler that passes the click to the member search activity's back
 * handling.
 */
package unnamed;

import com.gardatix.dho.doc.activity.SearchMemberActivity;

/**
 * actionbar holder listener, back
 */
public final class SearchMemberBackListener implements ActivityAction {

	final SearchMemberActivity activity;

	public SearchMemberBackListener(final SearchMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onActionClick() {
		this.activity.onBackPressed();
	}
}

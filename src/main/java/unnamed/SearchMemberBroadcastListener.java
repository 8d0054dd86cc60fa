/*
 * Opens the broadcast message screen for the current member search. It passes the trimmed search
 * text, the selected search type position and a fixed origin value as extras.
 */
package unnamed;

import android.content.Intent;
import android.widget.Toast;

import com.gardatix.dho.doc.activity.BroadCastMessageActivity;
import com.gardatix.dho.doc.activity.SearchMemberActivity;

/**
 * actionbar holder listener, broadcast.
 */
public final class SearchMemberBroadcastListener implements ActivityAction {

	final SearchMemberActivity activity;

	public SearchMemberBroadcastListener(final SearchMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onActionClick() {
		// When no members are loaded, the screen is not opened and a toast is shown instead.
		if (CollectionUtils.isNullOrEmpty(SearchMemberActivity.getMembers(this.activity))) {
			Toast.makeText(
						activity.getApplicationContext(),
						"Have not nay members in list to broadcast message",
						Toast.LENGTH_SHORT
				)
                 .show();

			return;
		}
		final Intent intent = new Intent(this.activity, BroadCastMessageActivity.class);
		intent.putExtra("BUNDLE_EXTRA_KEY_SEARCH", SearchMemberActivity.getSearchInput(this.activity).getText().toString().trim());
		intent.putExtra("BUNDLE_EXTRA_SEARCH_TYPE", SearchMemberActivity.getSelectedPosition(this.activity));
		intent.putExtra("BUNDLE_EXTRA_FROM", 12342);
		this.activity.startActivity(intent);
	}
}

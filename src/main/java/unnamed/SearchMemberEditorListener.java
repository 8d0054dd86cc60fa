/*
 * Runs a new member search when the keyboard action of the search field is used. It starts again
 * at page 1 with the reset flag set.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.gardatix.dho.doc.activity.SearchMemberActivity;

public final class SearchMemberEditorListener implements TextView.OnEditorActionListener {

	final SearchMemberActivity activity;

	public SearchMemberEditorListener(final SearchMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(final TextView textView, final int n, final KeyEvent keyEvent) {
		// Other action ids return false so the default handling continues.
		if (n == 3) {
			SearchMemberActivity.setPageIndex(this.activity, 1);
			SearchMemberActivity.doSearch(this.activity, SearchMemberActivity.getSearchInput(this.activity).getText().toString(), true);
			return true;
		}
		return false;
	}
}

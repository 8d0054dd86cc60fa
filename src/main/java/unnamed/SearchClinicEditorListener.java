/*
 * Starts a fresh clinic search from page 1 when the keyboard action of the search field is used.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.gardatix.dho.doc.activity.SearchClinicActivity;

public final class SearchClinicEditorListener implements TextView.OnEditorActionListener {

	final SearchClinicActivity activity;

	public SearchClinicEditorListener(final SearchClinicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(final TextView textView, final int n, final KeyEvent keyEvent) {
		// Only editor action id 3 runs the search; other ids return false so the field keeps its
		// default handling.
		if (n == 3) {
			SearchClinicActivity.setRequestPage(this.activity, 1);
            // The spinner position is shifted down by one, so position 0 gives search type -1 and
            // position 2 gives 1.
            int searchType = (SearchClinicActivity.getTypeSpinner(this.activity).getSelectedItemPosition()) - 1;
            SearchClinicActivity.setSearchType(this.activity, searchType);
			SearchClinicActivity.startSearch(this.activity, SearchClinicActivity.getSearchInput(this.activity).getText().toString(), true);
			return true;
		}
		return false;
	}
}

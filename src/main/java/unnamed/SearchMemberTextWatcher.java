/*
 * Watches the member search field. Once the field holds nothing but spaces, it hides the result
 * list and shows the result panel.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.gardatix.dho.doc.activity.SearchMemberActivity;

public final class SearchMemberTextWatcher implements TextWatcher {

	final SearchMemberActivity activity;

	public SearchMemberTextWatcher(final SearchMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
	}

	@Override
	public final void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
	}

	@Override
	public final void afterTextChanged(final Editable editable) {
		// A page size of 11 makes the watcher do nothing at all.
		if (SearchMemberActivity.getPageSize(this.activity) == 11) {
			return;
		}
		if (SearchMemberActivity.getSearchInput(this.activity) == null) {
			return;
		}
		// Spaces are removed before the check, so a field of only spaces counts as empty; any
		// other text leaves the views as they are.
		if (TextUtils.isEmpty(SearchMemberActivity.getSearchInput(this.activity).getText().toString().replaceAll(" ", "").toLowerCase())) {
			SearchMemberActivity.getResultList(this.activity).setVisibility(View.GONE);
            SearchMemberActivity.showResultPanel(this.activity);
		}
	}
}

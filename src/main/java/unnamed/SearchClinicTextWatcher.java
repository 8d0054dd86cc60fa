/*
 * Watches the clinic search field. Once the field holds nothing but spaces, it hides the result
 * list and shows the empty layout; non-empty text changes nothing here.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.gardatix.dho.doc.activity.SearchClinicActivity;

public final class SearchClinicTextWatcher implements TextWatcher {

	final SearchClinicActivity activity;

	public SearchClinicTextWatcher(final SearchClinicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(final Editable editable) {
		if (SearchClinicActivity.getSearchInput(this.activity) == null) {
			return;
		}
		// Spaces are stripped before the check, so input such as three spaces counts as empty.
		if (TextUtils.isEmpty(SearchClinicActivity.getSearchInput(this.activity).getText().toString().replaceAll(" ", "").toLowerCase())) {
            SearchClinicActivity.getRecyclerView(this.activity).setVisibility(View.GONE);
            SearchClinicActivity.getEmptyLayout(this.activity).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
	}

	@Override
	public final void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
	}
}

/*
 * Loads the next page of clinic results when a downward scroll reaches the end of the list.
 */
package unnamed;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.gardatix.dho.doc.activity.SearchClinicActivity;

/**
 * Load more on scroll to end
 */
public final class SearchClinicScrollListener extends RecyclerView.OnScrollListener {

	final SearchClinicActivity activity;

	public SearchClinicScrollListener(final SearchClinicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScrolled(final RecyclerView recyclerView, final int n, final int n2) {
		super.onScrolled(recyclerView, n, n2);
		if (n2 > 0) {
            SearchClinicActivity.setLastVisible(this.activity, SearchClinicActivity.getLayoutManager(this.activity).getChildCount());
            SearchClinicActivity.setTotalCount(this.activity, SearchClinicActivity.getLayoutManager(this.activity).getItemCount());
            SearchClinicActivity.setFirstVisible(this.activity, ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition());
			// End test: the attached child count plus the first visible position must reach the
			// item count. For example, 6 children from position 4 with 10 items gives 10 >= 10,
			// which requests the next page.
			if (SearchClinicActivity.getHasMore(this.activity) && SearchClinicActivity.getLastVisible(this.activity) + SearchClinicActivity.getFirstVisible(this.activity) >= SearchClinicActivity.getTotalCount(this.activity)) {
                SearchClinicActivity.setRequestPage(this.activity, SearchClinicActivity.getRequestPage(this.activity) + 1);
				DebugLog.logWarning(SearchClinicActivity.getTag(), "EndlessScrollListener>>onLoadMore");
				SearchClinicActivity.startSearch(this.activity, SearchClinicActivity.getSearchInput(this.activity).getText().toString(), false);
				// Paging is switched off right after the request so that later scroll events don't
				// send duplicates; SearchClinicCallback turns it back on when a full page of ten
				// arrives.
				SearchClinicActivity.setHasMore(this.activity, false);
			}
		}
	}
}

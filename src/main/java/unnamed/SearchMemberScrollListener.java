/*
 * Requests the next page of member results when a downward scroll reaches the end of the list.
 */
package unnamed;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.gardatix.dho.doc.activity.SearchMemberActivity;

/**
 * endless scroll
 */
public final class SearchMemberScrollListener extends RecyclerView.OnScrollListener {

	final SearchMemberActivity activity;

	public SearchMemberScrollListener(final SearchMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScrolled(final RecyclerView recyclerView, final int n, final int n2) {
		super.onScrolled(recyclerView, n, n2);
		if (n2 > 0) {
			SearchMemberActivity.setCurrentPage(this.activity, SearchMemberActivity.getLayoutManager(this.activity).getChildCount());
			SearchMemberActivity.setTotalCount(this.activity, SearchMemberActivity.getLayoutManager(this.activity).getItemCount());
            SearchMemberActivity.setPageCount(this.activity, ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition());
			// Here currentPage holds the attached child count and pageCount holds the first
			// visible position. For example, 8 children from position 12 with 20 items gives 20 >=
			// 20, which triggers loading.
			if (SearchMemberActivity.isFirstLoad(this.activity) && SearchMemberActivity.getCurrentPage(this.activity) + SearchMemberActivity.getPageCount(this.activity) >= SearchMemberActivity.getTotalCount(this.activity)) {
                SearchMemberActivity.setPageIndex(this.activity, SearchMemberActivity.getPageIndex(this.activity) + 1);
				DebugLog.logWarning(SearchMemberActivity.getTag(), "EndlessScrollListener>>onLoadMore");
				SearchMemberActivity.doSearch(this.activity, SearchMemberActivity.getSearchInput(this.activity).getText().toString(), false);
				// The flag is cleared right after the request so later scroll events don't send
				// duplicates; SearchMemberCallback sets it again when the new page has ten or more
				// members.
				SearchMemberActivity.setFirstLoad(this.activity, false);
			}
		}
	}
}

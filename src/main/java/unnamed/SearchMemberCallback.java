/*
 * Applies one page of member search results to the search screen. Results are parsed with
 * ParserUtility, optionally replace the held list, and are copied into the adapter. The page size
 * decides whether scrolling may load more, and the panels and count text switch between the result
 * and no-result layouts.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Toast;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.SearchMemberActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class SearchMemberCallback implements ResultCallback {

	final SearchMemberActivity activity;

	/**
	 * When true, the list is cleared before the results are added
	 */
	final boolean reset;

	public SearchMemberCallback(final SearchMemberActivity activity, final boolean reset) {
		this.activity = activity;
		this.reset = reset;
	}

	@Override
	public final void onFailure(final int errorCode, final String messageServer, final boolean isShowDialog) {
		// The four listed codes skip the toast, but the center icon is still hidden and the
		// loading state still ends.
		if ((17042018 != errorCode) && (18042018 != errorCode) && (19042018 != errorCode) && (20042018 != errorCode)) {
			ToastUtils.showErrorToast(this.activity.getApplicationContext(), errorCode, messageServer);
		}
		this.activity.setCenterIconVisibility(View.GONE);
		this.activity.showLoadingDialog((String)null);
	}

	@Override
	@SuppressLint({ "StringFormatMatches" })
	public final void onSuccess(final String response) {
		final ArrayList<MemberProfile> memberList = ParserUtility.parseMemberList(response);
		if (reset) {
            SearchMemberActivity.getMembers(this.activity).clear();
		}
		List<MemberProfile> list;
		// A null parse result is treated as an empty page, so nothing is added and paging stops.
		if (memberList != null) {
			list = memberList;
		} else {
			list = new ArrayList<MemberProfile>();
		}
        SearchMemberActivity.getMembers(this.activity).addAll(list);
		final MemberRecyclerAdapter adapter = SearchMemberActivity.getMemberAdapter(this.activity);
		final ArrayList<MemberProfile> members = SearchMemberActivity.getMembers(this.activity);
		// The adapter's doctor status is refreshed from preferences, defaulting to 1, before its
		// list is rebuilt as a full copy of the activity's members.
		adapter.doctorStatus = PrefHelper.getIntPref(adapter.context, "doctor_status", 1);
		adapter.members.clear();
		adapter.members.addAll(members);
		adapter.notifyDataSetChanged();
        // Ten or more results on this page let the scroll listener request the next page; fewer
        // turn paging off.
        SearchMemberActivity.setFirstLoad(this.activity, list.size() >= 10);
		if (!CollectionUtils.isNullOrEmpty(SearchMemberActivity.getMembers(this.activity))) {
			// The center icon stays hidden for search type 0 and shows for any other type.
			this.activity.setCenterIconVisibility((SearchMemberActivity.getSearchType(this.activity) == 0) ? View.GONE : View.VISIBLE);
            SearchMemberActivity.getResultPanel(this.activity).setVisibility(View.GONE);
            SearchMemberActivity.getResultList(this.activity).setVisibility(View.VISIBLE);
            SearchMemberActivity.getSearchPanel(this.activity).setVisibility(View.GONE);
            SearchMemberActivity.getEmptyPanel(this.activity).setVisibility(View.VISIBLE);
			try {
                // The count comes from the reply's count field, which optInt reads as 0 when it is
                // absent. Only a reply that is not a JSON object falls back to the number of held
                // members.
                SearchMemberActivity.getResultCountText(this.activity).setText(this.activity.getString(R.string.search_member_result_count,
                        new Object[] { new JSONObject(response).optInt("count") }));
			} catch (JSONException ex) {
                ex.printStackTrace();
                SearchMemberActivity.getResultCountText(this.activity).setText(this.activity.getString(R.string.search_member_result_count, new Object[] { SearchMemberActivity.getMembers(this.activity).size() }));
			}
		} else {
			this.activity.setCenterIconVisibility(View.GONE);
            SearchMemberActivity.getEmptyPanel(this.activity).setVisibility(View.GONE);
            SearchMemberActivity.getSearchPanel(this.activity).setVisibility(View.VISIBLE);
            SearchMemberActivity.getResultList(this.activity).setVisibility(View.GONE);
            SearchMemberActivity.showResultPanel(this.activity);
			Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.search_member_no_result), Toast.LENGTH_SHORT).show();
		}
        // Posting queues ResetCacheRunnable on the list's UI thread, so it runs after this
        // callback returns.
        SearchMemberActivity.getResultList(this.activity).post(new ResetCacheRunnable(this));
	}
}

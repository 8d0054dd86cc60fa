/*
 * Applies one page of clinic search results to the search screen. It optionally clears the list,
 * parses the data array into MemberContact entries, and uses the page size to decide whether
 * another page may be loaded. It then switches the view between the result and empty states and
 * ends the loading state.
 */
package unnamed;

import android.annotation.SuppressLint;

import com.gardatix.dho.doc.activity.SearchClinicActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SearchClinicCallback implements ResultCallback {

	final SearchClinicActivity activity;

	/**
	 * When true, the list is cleared before the results are added
	 */
	final boolean reset;

	public SearchClinicCallback(final SearchClinicActivity activity, final boolean reset) {
        this.activity = activity;
        this.reset = reset;
	}

	@Override
	public final void onFailure(final int errorCode, final String messageServer, final boolean isShowDialog) {
        if ((17042018 != errorCode) && (18042018 != errorCode) && (19042018 != errorCode) && (20042018 != errorCode)) {
			ToastUtils.showErrorToast(this.activity.getApplicationContext(), errorCode, messageServer);
		}
		this.activity.showLoadingDialog((String)null);
	}

	@Override
	@SuppressLint({ "StringFormatMatches" })
	public final void onSuccess(final String s) {
		DebugLog.logDebug(SearchClinicActivity.getTag(), "json onSuccess:  " + s);
		// Clearing happens before parsing, so when reset is true a reply that fails to parse still
		// leaves the list empty.
		if (this.reset) {
            SearchClinicActivity.getClinics(this.activity).clear();
		}
		try {
			JSONArray optJSONArray = new JSONObject(s).optJSONArray("data");
			if (optJSONArray == null) {
				optJSONArray = new JSONArray();
			}
			DebugLog.logDebug(SearchClinicActivity.getTag(), "List search doctor>>jArrDoctors size: " + optJSONArray.length());
			// A page with fewer than ten entries is taken as the last one: seven entries turn
			// paging off, while ten leave it on for the scroll listener.
			if (optJSONArray.length() < 10) {
				DebugLog.logDebug(SearchClinicActivity.getTag(), "List search doctor>>jArrDoctors size < 10");
                SearchClinicActivity.setHasMore(this.activity, false);
			} else {
                SearchClinicActivity.setHasMore(this.activity, true);
			}
			for (int i = 0; i < optJSONArray.length(); ++i) {
				final JSONObject optJSONObject = optJSONArray.optJSONObject(i).optJSONObject("doctor");
				final MemberContact e = new MemberContact(optJSONObject);
                SearchClinicActivity.getClinics(this.activity).add(e);
			}
            SearchClinicActivity.getAdapter(this.activity).notifyDataSetChanged();
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		// This runs even after a parse error, choosing view type 1 when any clinics are held and 2
		// when none are.
		if (!CollectionUtils.isNullOrEmpty(SearchClinicActivity.getClinics(this.activity))) {
            SearchClinicActivity.setViewType(this.activity, 1);
		} else {
            SearchClinicActivity.setViewType(this.activity, 2);
		}
        SearchClinicActivity.applyViewState(this.activity);
		this.activity.showLoadingDialog((String)null);
	}
}

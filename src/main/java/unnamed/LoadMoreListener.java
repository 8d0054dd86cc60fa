/*
 * Background task that loads the next page of contacted members. It builds a time window from the
 * server clock and the fragment's view mode, then queries local chats in that window, leaving out
 * members already listed. Any members found are passed to syncMembersOf with a
 * LoadMoreResultCallback after the page counter advances; if none are found, it only schedules a
 * refresh.
 */
package unnamed;

import android.content.Context;

import com.gardatix.dho.doc.frangment.ConsultationMemberFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class LoadMoreListener implements TaskCallback2 { final
	ConsultationMemberFragment fragment;

	public LoadMoreListener(ConsultationMemberFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void doInBackground() {
		FreePPManager.getInstance(this.fragment.activity);
		// The window ends one day (86,400,000 ms) past the current server time.
		long endTime = FreePPManager.getServerTime() + 86400000L;
		long startTime;
		// View modes 1 to 3 take their start time from ParserUtility.getTimeFilter. Any other mode
		// uses 0, so the window reaches back to the epoch.
		switch (ConsultationMemberFragment.getViewMode(this.fragment)) {
			case 1:
			case 2:
			case 3:
				startTime = ParserUtility.getTimeFilter(endTime, ConsultationMemberFragment.getViewMode(this.fragment));
				break;
			default:
				startTime = 0L;
		}

		// Ids already in the list are passed as exclusions, so the query can skip members that are
		// already shown.
		ArrayList ids = new ArrayList();
		Iterator iterator = ConsultationMemberFragment.getMemberList(this.fragment).iterator();

		while (iterator.hasNext()) {
			String id = ((MemberProfile) iterator.next()).id;
			ids.add(id);
		}

		Context context = ConsultationMemberFragment.getMainActivity(this.fragment).getApplicationContext();
		int userId = ConsultationMemberFragment.getUserId(this.fragment);
		List recentMembers = UserDao.queryRecentChatsExcluding(context, userId, startTime, endTime, ids);
		if (!CollectionUtils.isNullOrEmpty(recentMembers)) {
			ConsultationMemberFragment.nextPage(this.fragment);
			ConsultationMemberFragment fragment = this.fragment;
			LoadMoreResultCallback callback = new LoadMoreResultCallback(this, recentMembers);
			ConsultationMemberFragment.syncMembersOf(fragment, recentMembers, callback);
		} else {
			ConsultationMemberFragment.scheduleRefresh(this.fragment);
		}

		String tag = ConsultationMemberFragment.TAG;
		StringBuilder builder = (new StringBuilder("loadMoreMemberContactedList size: "));
		int size = ConsultationMemberFragment.getMemberList(this.fragment).size();
		builder = builder.append(size);
		String message = builder.toString();
		DebugLog.logDebug(tag, message);
	}

	@Override
	public final void onPostExecute() {
	}
}

/*
 * Scrolls the member list to the member whose id equals keyword. It uses the fragment's shared
 * holder object as the search key for indexOf.
 */
package unnamed;

import android.widget.ListView;

import com.gardatix.dho.doc.frangment.ConsultationMemberFragment;

final class ScrollToMemberRunnable implements Runnable { final
	MemberListCallback parent;
	final String keyword;

	ScrollToMemberRunnable(MemberListCallback parent, String keyword) {
		this.parent = parent;
		this.keyword = keyword;
	}

	@Override
	public final void run() {
		ConsultationMemberFragment.getMemberHolder(this.parent.fragment).id = this.keyword;
		ConsultationMemberFragment fragment = this.parent.fragment;
		int index = ConsultationMemberFragment.getMemberList(fragment)
				.indexOf(ConsultationMemberFragment.getMemberHolder(this.parent.fragment));
		// Row positions are one past member indexes, so index 2 scrolls to row 3. An index of 0 or
		// -1 (not found) causes no scroll.
		if (index > 0) {
			ListView listView = ConsultationMemberFragment.getListView(this.parent.fragment);
			int position = index + 1;
			listView.smoothScrollToPosition(position);
		}
	}
}

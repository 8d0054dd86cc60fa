/*
 * Handles the two actions on a member list row. Both fetch the member's default profile with the
 * stored token. The primary action continues in SearchMemberChatCallback, which opens a chat, and
 * the secondary in SearchMemberProfileCallback, which opens the profile screen; each is given the
 * row position so the row can be refreshed.
 */
package unnamed;

import com.gardatix.dho.doc.activity.SearchMemberActivity;

public final class SearchMemberActionListener implements MemberRecyclerListener {

	final SearchMemberActivity activity;

	public SearchMemberActionListener(final SearchMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPrimaryAction(final int n, final MemberProfile memberProfile) {
		ApiService.getProfileMemberDefault(SearchMemberActivity.getContext(this.activity), TokenStore.getToken(SearchMemberActivity.getContext(this.activity)), memberProfile.id, new SearchMemberChatCallback(this, memberProfile, n));
	}

	@Override
	public final void onSecondaryAction(final int n, final MemberProfile memberProfile) {
		ApiService.getProfileMemberDefault(SearchMemberActivity.getContext(this.activity), TokenStore.getToken(SearchMemberActivity.getContext(this.activity)), memberProfile.id, new SearchMemberProfileCallback(this, n));
	}
}

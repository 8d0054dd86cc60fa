/*
 * Completes the primary row action of the member search. The fetched profile updates any stored
 * user record with the same id and becomes the application's current member profile; then the chat
 * screen opens and the row at the saved position is refreshed.
 */
package unnamed;

import android.content.Intent;
import android.widget.Toast;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.activity.ChatActivity;
import com.gardatix.dho.doc.activity.SearchMemberActivity;

final class SearchMemberChatCallback implements ResultCallback {

	final SearchMemberActionListener owner;

	final MemberProfile member;

	final int position;

	SearchMemberChatCallback(final SearchMemberActionListener owner, final MemberProfile member, final int position) {
		this.owner = owner;
		this.member = member;
		this.position = position;
	}

	@Override
	public final void onFailure(final int n, final String s, final boolean b) {
		// On failure the server message is shown only when the caller asks for it; nothing else
		// changes.
		if (b) {
			Toast.makeText(SearchMemberActivity.getContext(this.owner.activity), s, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final void onSuccess(final String response) {
		final MemberProfile profileMember = ParserUtility.parseProfileMember(response);
		// If no stored record matches, no record is written.
		final UserRec value = UserDao.findByFreeppId(this.owner.activity.getApplicationContext(), profileMember.freeppId, HealthyApplication.getInstance().getMyFreePpId());
		if (value != null) {
			value.updateFrom(profileMember);
			UserDao.updateUser(this.owner.activity.getApplicationContext(), value, false);
		}
		DebugLog.logDebug(SearchMemberActivity.getTag(), "memberProfile " + response);
		HealthyApplication.getInstance().currentMemberProfile = profileMember;
		final Intent intent = new Intent(SearchMemberActivity.getContext(this.owner.activity), ChatActivity.class);
		intent.setFlags(872415232);
		// The chat screen receives the profile captured from the row, while the row itself is
		// refreshed with the freshly fetched one.
		intent.putExtra("extra_object_member_profile", this.member);
		SearchMemberActivity.getContext(this.owner.activity).startActivity(intent);
		SearchMemberActivity.getMemberAdapter(this.owner.activity).updateMember(this.position, profileMember);
	}
}

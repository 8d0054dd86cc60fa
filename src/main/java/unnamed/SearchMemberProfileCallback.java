/*
 * Completes the secondary row action of the member search. The fetched profile updates any stored
 * user record with the same id and becomes the application's current member profile; then the
 * member profile screen opens for a result and the row at the saved position is refreshed.
 */
package unnamed;

import android.content.Intent;
import android.widget.Toast;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.activity.MemberProfileActivity2;
import com.gardatix.dho.doc.activity.SearchMemberActivity;

final class SearchMemberProfileCallback implements ResultCallback {

	final SearchMemberActionListener owner;

	final int position;

	SearchMemberProfileCallback(final SearchMemberActionListener owner, final int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public final void onFailure(final int n, final String s, final boolean b) {
		if (b) {
			Toast.makeText(SearchMemberActivity.getContext(this.owner.activity), s, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final void onSuccess(final String response) {
		final MemberProfile profileMember = ParserUtility.parseProfileMember(response);
		final UserRec value = UserDao.findByFreeppId(this.owner.activity.getApplicationContext(), profileMember.freeppId, HealthyApplication.getInstance().getMyFreePpId());
		if (value != null) {
			value.updateFrom(profileMember);
			UserDao.updateUser(this.owner.activity.getApplicationContext(), value, false);
		}
		// The profile travels through the application instance rather than as an extra; only a
		// mode value is put in the intent.
		HealthyApplication.getInstance().currentMemberProfile = profileMember;
		final Intent intent = new Intent(SearchMemberActivity.getContext(this.owner.activity), MemberProfileActivity2.class);
		intent.setFlags(603979776);
		intent.putExtra("key.intent.profile", 3);
		// The screen is started for a result, so its reply comes back to the search activity under
		// request code 12210.
		this.owner.activity.startActivityForResult(intent, 12210);
		SearchMemberActivity.getMemberAdapter(this.owner.activity).updateMember(this.position, profileMember);
	}
}

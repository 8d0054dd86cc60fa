/*
 * Handles the reply to the member profile request made by MemberClickListener's secondary action.
 * On success it saves the parsed profile; for an active member it makes that profile current and
 * opens MemberProfileActivity2. If the member is inactive, or the request fails, it redraws the
 * member list and shows a message.
 */
package unnamed;

import android.content.Intent;
import android.widget.Toast;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.MemberProfileActivity2;
import com.gardatix.dho.doc.frangment.ConsultationMemberFragment;

final class ProfileOpenCallback2 implements ResultCallback { final
	MemberClickListener parent;
	final int position;
	final MemberProfile profile;

	ProfileOpenCallback2(MemberClickListener parent, int position, MemberProfile profile) {
		this.parent = parent;
		this.position = position;
		this.profile = profile;
	}

	@Override
	public final void onFailure(int errorCode, String errorMessage, boolean showError) {
		// The error text appears only when showError is set.
		ConsultationMemberFragment.getAdapter(this.parent.fragment).notifyDataSetChanged();
		if (showError) {
			Toast.makeText(ConsultationMemberFragment.getMainActivity(this.parent.fragment), errorMessage, Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public final void onSuccess(String response) {
		MemberProfile loaded = MemberClickListener.saveMemberProfile(this.parent, this.profile, response);
		if (loaded.active) {
			// Unlike the chat path, the hosting activity stays open. lastPeerId lets the member
			// list scroll back to this member the next time it loads.
			HealthyApplication.getInstance().lastPeerId = this.profile.id;
			HealthyApplication.getInstance().currentMemberProfile = loaded;
			Intent intent = new Intent(ConsultationMemberFragment.getMainActivity(this.parent.fragment),
					MemberProfileActivity2.class);
			intent.setFlags(603979776);
			intent.putExtra("key.intent.profile", 4);
			ConsultationMemberFragment.getMainActivity(this.parent.fragment).startActivity(intent);
		} else {
			ConsultationMemberFragment.getAdapter(this.parent.fragment).notifyDataSetChanged();
			ToastUtils.showToast(ConsultationMemberFragment.getMainActivity(this.parent.fragment).getApplicationContext(),
					this.parent.fragment.getString(R.string.member_profile_load_failed));
		}
	}
}

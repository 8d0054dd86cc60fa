/*
 * Handles the reply to the member profile request made by MemberClickListener's primary action. On
 * success it saves the parsed profile through saveMemberProfile; if the member is active, it opens
 * ChatActivity with that profile and finishes the hosting activity. If the member is inactive, or
 * the request fails, it redraws the member list adapter and shows a message.
 */
package unnamed;

import android.content.Intent;
import android.widget.Toast;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.ChatActivity;
import com.gardatix.dho.doc.frangment.ConsultationMemberFragment;

final class ChatOpenCallback implements ResultCallback {
   final MemberClickListener parent;
   final int position;
   final MemberProfile profile;

   ChatOpenCallback(MemberClickListener parent, int position, MemberProfile profile) {
      this.parent = parent;
      this.position = position;
      this.profile = profile;
   }

   @Override
   public final void onFailure(int errorCode, String errorMessage, boolean showError) {
      // The list is redrawn on failure, and the error text appears only when showError is set.
      ConsultationMemberFragment.getAdapter(this.parent.fragment).notifyDataSetChanged();
      if (showError) {
         Toast.makeText(ConsultationMemberFragment.getMainActivity(this.parent.fragment), errorMessage, Toast.LENGTH_SHORT).show();
      }

   }

   @Override
   public final void onSuccess(String response) {
      MemberProfile loaded = MemberClickListener.saveMemberProfile(this.parent, this.profile, response);
      if(loaded.active) {
         // MemberListCallback.onLoaded reads this id to scroll back to this member the next time
         // the list is loaded.
         HealthyApplication.getInstance().lastPeerId = this.profile.id;
         Intent intent = new Intent(ConsultationMemberFragment.getMainActivity(this.parent.fragment), ChatActivity.class);
         intent.putExtra("extra_object_member_profile", loaded);
         ConsultationMemberFragment.getMainActivity(this.parent.fragment).startActivity(intent);
         // Finishing the hosting activity removes it, so it is not kept behind the chat screen.
         ConsultationMemberFragment.getMainActivity(this.parent.fragment).finish();
      } else {
         ConsultationMemberFragment.getAdapter(this.parent.fragment).notifyDataSetChanged();
         ToastUtils.showToast(ConsultationMemberFragment.getMainActivity(this.parent.fragment).getApplicationContext(), this.parent.fragment.getString(R.string.member_profile_load_failed));
      }
   }
}

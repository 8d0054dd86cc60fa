/*
 * Reacts to the two actions on a member row. Both fetch the member's profile with the stored token
 * through ApiService.getProfileMemberDefault: the primary action continues to chat through
 * ChatOpenCallback, and the secondary opens the profile screen through ProfileOpenCallback2. Both
 * callbacks then call saveMemberProfile to parse the reply and update local data before
 * navigating.
 */
package unnamed;

import android.content.Context;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.frangment.ConsultationMemberFragment;

public final class MemberClickListener implements MemberActionListener {
   final ConsultationMemberFragment fragment;

   public MemberClickListener(ConsultationMemberFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onPrimaryAction(int position, MemberProfile profile) {
      Context context = ConsultationMemberFragment.getMainActivity(this.fragment);
      String token = TokenStore.getToken(ConsultationMemberFragment.getMainActivity(this.fragment));
      String memberId = profile.id;
      ResultCallback callback = (new ChatOpenCallback(this, position, profile));
      ApiService.getProfileMemberDefault(context, token, memberId, callback);
   }

   @Override
   public final void onSecondaryAction(int position, MemberProfile profile) {
      Context context = ConsultationMemberFragment.getMainActivity(this.fragment);
      String token = TokenStore.getToken(ConsultationMemberFragment.getMainActivity(this.fragment));
      String memberId = profile.id;
      ResultCallback callback = (new ProfileOpenCallback2(this, position, profile));
      ApiService.getProfileMemberDefault(context, token, memberId, callback);
   }

   // Parses the loaded member profile, stores it in the local user record and makes it the current one.
   static MemberProfile saveMemberProfile(MemberClickListener listener, MemberProfile profile, String response) {
      DebugLog.logDebug(ConsultationMemberFragment.TAG, "memberProfile " + response);
      MemberProfile loaded = ParserUtility.parseProfileMember(response);
      Context context = ConsultationMemberFragment.getMainActivity(listener.fragment).getApplicationContext();
      // The local record is looked up by the member's freeppId for the signed-in user. If none
      // exists, nothing is written, but the parsed profile is still returned and made current.
      UserRec rec = UserDao.findByFreeppId(context, profile.freeppId, ConsultationMemberFragment.getUserId(listener.fragment));
      if(rec != null) {
         rec.updateFrom(loaded);
         UserDao.updateUser(ConsultationMemberFragment.getMainActivity(listener.fragment).getApplicationContext(), rec, false);
      }

      // This is set even for an inactive member, because callers check active only after this
      // method returns.
      HealthyApplication.getInstance().currentMemberProfile = loaded;
      return loaded;
   }
}

/*
 * Handles the reply to the signed-in doctor's profile request for the consultation member screen.
 * On success it stores the parsed profile, sets the nickname from the first name, then rebinds the
 * header and reloads members for the current view mode. A reply that leaves no stored profile ends
 * in logout, as do failures with most error codes.
 */
package unnamed;

import com.quarovex.freeppsdk.FreeppSDK;
import com.gardatix.dho.doc.frangment.ConsultationMemberFragment;

public final class FragmentAuthCallback implements ResultCallback {
   final ConsultationMemberFragment fragment;

   public FragmentAuthCallback(ConsultationMemberFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onFailure(int errorCode, String errorMessage, boolean showError) {
      if(!AppUtility.isActivityInvalid(ConsultationMemberFragment.getMainActivity(this.fragment))) {
         knownCodes: {
            // Failures with error codes 17042018, 18042018, 19042018 or 20042018 return without
            // logging out. Any other code falls through to logout, provided the activity is still
            // valid.
            if(errorCode != 17042018 && errorCode != 18042018 && errorCode != 19042018) {
               if(errorCode == 20042018) {
                  return;
               }
               break knownCodes;
            }

            return;
         }

         ProfileManager.getInstance();
         ProfileManager.logout(ConsultationMemberFragment.getMainActivity(this.fragment));
      }
   }

   @Override
   public final void onSuccess(String response) {
      ProfileManager manager = ProfileManager.getInstance();
      manager.setProfile(ConsultationMemberFragment.getMainActivity(this.fragment), ParserUtility.parseProfileDoctor(response));
      manager = ProfileManager.getInstance();
      ConsultationMemberFragment.getMainActivity(this.fragment);
      if(manager.profile != null) {
         FreePPManager.getInstance(ConsultationMemberFragment.getMainActivity(this.fragment));
         manager = ProfileManager.getInstance();
         ConsultationMemberFragment.getMainActivity(this.fragment);
         String firstName = manager.profile.firstName;
         FreePPManager.setNickName2((FreeppSDK)null, firstName);
      }

      manager = ProfileManager.getInstance();
      ConsultationMemberFragment.getMainActivity(this.fragment);
      // The profile is checked again after the nickname step, so a response that parsed to no
      // profile ends in logout instead of loading the member list.
      if(manager.profile == null) {
         ProfileManager.getInstance();
         ProfileManager.logout(ConsultationMemberFragment.getMainActivity(this.fragment));
      } else {
         ConsultationMemberFragment.bindHeaderOf(this.fragment);
         this.fragment.loadByPeriod(ConsultationMemberFragment.getViewMode(this.fragment));
      }
   }
}

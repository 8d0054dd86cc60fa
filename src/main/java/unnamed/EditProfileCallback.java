/*
 * Handles the reply to a doctor profile request. On success it parses the profile and stores it in
 * ProfileManager, sets the first name as nickname through FreePPManager, downloads the license
 * files, and opens EditProfileActivity2 for a result with request code 1102. On failure it shows a
 * toast, but only while AppUtility still reports the hosting activity as valid.
 */
package unnamed;

import android.content.Intent;
import android.widget.Toast;

import com.gardatix.dho.doc.R;
import com.quarovex.freeppsdk.FreeppSDK;
import com.gardatix.dho.doc.activity.EditProfileActivity2;
import com.gardatix.dho.doc.frangment.ConsultationMemberFragment;

public final class EditProfileCallback implements ResultCallback {
   final ConsultationMemberFragment fragment;

   public EditProfileCallback(ConsultationMemberFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onFailure(int errorCode, String errorMessage, boolean showError) {
      if(!AppUtility.isActivityInvalid(ConsultationMemberFragment.getMainActivity(this.fragment))) {
         if(showError) {
            String message = this.fragment.getString(R.string.profile_edit_failed);
            Toast.makeText(ConsultationMemberFragment.getMainActivity(this.fragment), message, Toast.LENGTH_SHORT).show();
         }
      }
   }

   @Override
   public final void onSuccess(String response) {
      DoctorProfile doctorProfile = ParserUtility.parseProfileDoctor(response);
      ProfileManager manager = ProfileManager.getInstance();
      // The profile is stored before manager.profile is read below, so the checks that follow see
      // the profile just parsed.
      manager.setProfile(ConsultationMemberFragment.getMainActivity(this.fragment), doctorProfile);
      manager = ProfileManager.getInstance();
      if(manager != null) {
         manager = ProfileManager.getInstance();
         ConsultationMemberFragment.getMainActivity(this.fragment);
         // If no profile ended up stored, none of the follow-up steps run and the edit screen is
         // not opened.
         if(manager.profile != null) {
            FreePPManager.getInstance(ConsultationMemberFragment.getMainActivity(this.fragment));
            manager = ProfileManager.getInstance();
            ConsultationMemberFragment.getMainActivity(this.fragment);
            String firstName = manager.profile.firstName;
            FreePPManager.setNickName2((FreeppSDK)null, firstName);
            DoctorLicenseHelper.downloadLicenses(ConsultationMemberFragment.getMainActivity(this.fragment), doctorProfile);
            Intent intent = new Intent(ConsultationMemberFragment.getMainActivity(this.fragment), EditProfileActivity2.class);
            // The result comes back to this fragment's onActivityResult under request code 1102.
            this.fragment.startActivityForResult(intent, 1102);
         }
      }

   }
}

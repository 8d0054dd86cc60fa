/*
 * Handles the reply to a status change request. On success it writes the new status into the
 * fragment's profile data, refreshes the status icon, reloads members for the current view mode
 * and notifies the main activity. On failure it logs the error and shows a toast when showError is
 * set.
 */
package unnamed;

import android.widget.Toast;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.frangment.ConsultationMemberFragment;

public final class StatusChangeCallback implements ResultCallback {
   final ConsultationMemberFragment fragment;
   final int status;

   public StatusChangeCallback(ConsultationMemberFragment fragment, int status) {
      this.fragment = fragment;
      this.status = status;
   }

   @Override
   public final void onFailure(int errorCode, String errorMessage, boolean showError) {
      DebugLog.logDebug(ConsultationMemberFragment.TAG, "onWSError onChangedStatus");
      if(showError) {
         String message = ConsultationMemberFragment.getMainActivity(this.fragment).getString(R.string.status_change_failed);
         Toast.makeText(ConsultationMemberFragment.getMainActivity(this.fragment), message, Toast.LENGTH_SHORT).show();
      }

   }

   @Override
   public final void onSuccess(String response) {
      ProfileManager profileData = ConsultationMemberFragment.getProfileData(this.fragment);
      ConsultationMemberFragment.getMainActivity(this.fragment);
      // The status is written only after the request succeeds, so a failed request leaves the old
      // status in place.
      profileData.profile.status = this.status;
      ConsultationMemberFragment.updateStatusIconOf(this.fragment);
      this.fragment.loadByPeriod(ConsultationMemberFragment.getViewMode(this.fragment));
      if(ConsultationMemberFragment.getMainActivity(this.fragment) != null) {
         ConsultationMemberFragment.getMainActivity(this.fragment).onStatusChanged(this.status);
      }

   }
}

/*
 * Action given to showRetryDialog by updateProfile. Executing it shows the loading view for the
 * two form activities, then calls updateProfile again with the same context and stage, so the
 * retry check runs once more before the update thread starts.
 */
package unnamed;

import android.content.Context;

import com.gardatix.dho.doc.activity.ApplicationFormActivity;
import com.gardatix.dho.doc.activity.EditProfileActivity2;

final class UpdateProfileTryCallback implements Action {
    final ProfileManager manager;
    final Context context;
    final int stage;

    UpdateProfileTryCallback(ProfileManager profileManager, Context context, int stage) {
        this.manager = profileManager;
        this.context = context;
        this.stage = stage;
    }

    @Override
    public final void execute() {
        DebugLog.logInfo(ProfileManager.TAG, "requestUpdateProfile>>onTry onTry onTry");
        if (this.context instanceof ApplicationFormActivity) {
            ((ApplicationFormActivity) this.context).showLoading("");
        } else if (this.context instanceof EditProfileActivity2) {
            ((EditProfileActivity2) this.context).showLoading("");
        }
        this.manager.updateProfile(this.context, this.stage);
    }
}

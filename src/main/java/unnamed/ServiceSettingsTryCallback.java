/*
 * Action given to showRetryDialog by updateServiceSettings. Executing it shows the loading view
 * when the context is one of the two form activities, and then calls updateServiceSettings again
 * with the manager's current profile and the same forceUpdate flag. Any other context skips the
 * loading view.
 */
package unnamed;

import android.content.Context;

import com.gardatix.dho.doc.activity.ApplicationFormActivity;
import com.gardatix.dho.doc.activity.EditProfileActivity2;

final class ServiceSettingsTryCallback implements Action {
    final ProfileManager manager;
    final Context context;
    final boolean forceUpdate;

    ServiceSettingsTryCallback(ProfileManager profileManager, Context context, boolean forceUpdate) {
        this.manager = profileManager;
        this.context = context;
        this.forceUpdate = forceUpdate;
    }

    @Override
    public final void execute() {
        DebugLog.logInfo(ProfileManager.TAG, "requestUpdateServiceSetting>>onTry onTry onTry");
        if (this.context instanceof ApplicationFormActivity) {
            ((ApplicationFormActivity) this.context).showLoading("");
        } else if (this.context instanceof EditProfileActivity2) {
            ((EditProfileActivity2) this.context).showLoading("");
        }
        this.manager.updateServiceSettings(this.context, this.manager.profile, this.forceUpdate);
    }
}

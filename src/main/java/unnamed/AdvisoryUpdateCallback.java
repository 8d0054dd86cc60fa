/*
 * Receives the result of the advisory mode update. On success it copies the pending mode into the
 * profile, stores it in preferences under "doctor_advisory" and closes the dialog. On failure the
 * dialog stays open with the pending choice still selected.
 */
package unnamed;

import android.widget.Toast;

final class AdvisoryUpdateCallback implements ResultCallback
{
    final AdvisoryModeSaveListener parent;
    
    AdvisoryUpdateCallback(final AdvisoryModeSaveListener parent) {
        this.parent = parent;
    }
    
    @Override
    public final void onFailure(final int n, final String s, final boolean b) {
        DebugLog.logDebug("SettingAudioDialog", "Update advisory mode onWSError");
        // The server message is shown only when the third argument is true.
        if (b) {
            Toast.makeText(this.parent.dialog.context, s, Toast.LENGTH_SHORT).show();
        }
    }
    
    @Override
    public final void onSuccess(final String s) {
        DebugLog.logDebug("SettingAudioDialog", "Update advisory mode success");
        this.parent.dialog.settings.advisoryMode = this.parent.dialog.advisoryMode;
        PrefHelper.putIntPref(this.parent.dialog.context, "doctor_advisory", ProfileManager.getInstance().profile.advisoryMode);
        this.parent.dialog.dismiss();
    }
}

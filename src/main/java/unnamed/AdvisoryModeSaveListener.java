/*
 * Handles the advisory dialog's save click. When the pending mode equals the profile's mode, it
 * just dismisses. Otherwise it sends the new mode to the server with the stored token and leaves
 * dismissal to AdvisoryUpdateCallback.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class AdvisoryModeSaveListener extends DebouncingOnClickListener
{
    final AdvisoryModeDialog dialog;
    
    AdvisoryModeSaveListener(final AdvisoryModeDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void doClick(final View view) {
        if (this.dialog.advisoryMode == this.dialog.settings.advisoryMode) {
            DebugLog.logDebug("SettingAudioDialog", "NO change advisory mode");
            this.dialog.dismiss();
            return;
        }
        ApiService.updateAdvisoryMode(this.dialog.context, TokenStore.getToken(this.dialog.context), this.dialog.advisoryMode, new AdvisoryUpdateCallback(this));
    }
}

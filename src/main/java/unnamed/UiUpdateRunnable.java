/*
 * Runs on the UI thread and passes the path captured by UiUpdateCallback to the registration
 * fragment's applyPlayAudio, reaching the fragment through the parent callback's field.
 */
package unnamed;

import com.gardatix.dho.doc.frangment.FragmentServiceSettingRegister;

final class UiUpdateRunnable implements Runnable {
    final UiUpdateCallback parent;
    final String text;

    UiUpdateRunnable(UiUpdateCallback uiUpdateCallback, String text) {
        this.parent = uiUpdateCallback;
        this.text = text;
    }

    @Override // java.lang.Runnable
    public final void run() {
        FragmentServiceSettingRegister.applyPlayAudio(this.parent.register, this.text);
    }
}

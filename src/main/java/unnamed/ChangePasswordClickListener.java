/*
 * Task callback for the change-password button whose background step logs a select-content event.
 */
package unnamed;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.activity.ChangePasswordActivity;

/**
 * Handles change password button click actions
 */
public final class ChangePasswordClickListener implements TaskCallback2 {
    final ChangePasswordActivity activity;

    public ChangePasswordClickListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void doInBackground() {
        HealthyApplication.getInstance();
        // The id and description are fixed strings, so every click records the same event.
        HealthyApplication.logSelectContent("id_change_password", "Click changPassword button");
    }

    @Override
    public final void onPostExecute() {
    }
}

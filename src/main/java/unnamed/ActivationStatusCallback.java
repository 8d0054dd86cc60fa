/*
 * Handles the activation confirmation reply for ActivationClickListener. On success, a true flag
 * on the owner enters the main screen. A false flag clears the stored doctor stage, dismisses the
 * activation dialog and replaces the form with the terms of service screen. On failure it logs and
 * shows a short toast.
 */
package unnamed;

import android.content.Intent;
import android.widget.Toast;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.ApplicationFormActivity;
import com.gardatix.dho.doc.activity.TermsOfServiceActivity;

final class ActivationStatusCallback implements ResultCallback {
    final ActivationClickListener owner;

    ActivationStatusCallback(ActivationClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(final String json) {
        DebugLog.logDebug("ApplicationFormActivity", "setActivationStatusServer >>>> json: " + json);

        if (owner.enabled) {
            ApplicationFormActivity.goToMainActivity(owner.activity);
        } else {
            // The stored stage is zeroed before resetStage, so a later launch reads stage 0 even
            // though this activity finishes.
            PrefHelper.putIntPref(owner.activity, "key.doctor.stage", 0);
            ApplicationFormActivity.resetStage(owner.activity);
            // The dialog is closed while the activity is still running, before startActivity and
            // finish.
            ApplicationFormActivity.getActivationDialog(owner.activity).dismiss();
            Intent intent = new Intent(owner.activity, TermsOfServiceActivity.class);
            owner.activity.startActivity(intent);
            owner.activity.finish();
        }

    }

    @Override
    public final void onFailure(final int wsErrCode, final String wsErrMsg, final boolean increaseListener) {
        DebugLog.logInfo("ApplicationFormActivity", "setActivationStatusServer >>>> error: " + wsErrCode + " message " + wsErrMsg);

        // The server code and message are only logged; every failure shows the same string.
        Toast.makeText(ApplicationFormActivity.getThisActivity(owner.activity), owner.activity.getString(R.string.kCsEcodeNoConSmsSnd), Toast.LENGTH_SHORT).show();

    }
}

/*
 * Handles the activation confirmation reply for ActivationButtonClickListener. It follows the same
 * two success paths as ActivationStatusCallback: the main screen when the owner's flag is true,
 * otherwise a stage reset and the terms of service screen. Here the activation dialog is dismissed
 * last. A failure logs the error and shows a short toast.
 */
package unnamed;

import android.content.Intent;
import android.widget.Toast;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.ApplicationFormActivity;
import com.gardatix.dho.doc.activity.TermsOfServiceActivity;

final class ActivationStatusCallbackB implements ResultCallback {
    final ActivationButtonClickListener owner;

    ActivationStatusCallbackB(ActivationButtonClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(final String json) {
        DebugLog.logDebug("ApplicationFormActivity", "setActivationStatusServer >>>> json: " + json);

        if (owner.enabled) {
            ApplicationFormActivity.goToMainActivity(owner.activity);
        } else {
            // Zeroing the stored stage first means the next launch starts from stage 0.
            PrefHelper.putIntPref(owner.activity, "key.doctor.stage", 0);
            ApplicationFormActivity.resetStage(owner.activity);

            Intent intent = new Intent(owner.activity, TermsOfServiceActivity.class);
            owner.activity.startActivity(intent);
            owner.activity.finish();
            // The dismissal follows finish; finish only schedules teardown, so the dialog is still
            // reachable at this point.
            ApplicationFormActivity.getActivationDialog(owner.activity).dismiss();
        }
    }

    @Override
    public final void onFailure(final int wsErrCode, final String wsErrMsg, final boolean increaseListener) {
        DebugLog.logInfo("ApplicationFormActivity", "setActivationStatusServer >>>> error: " + wsErrCode + " message " + wsErrMsg);

        // Failures differ only in the log line; the user always sees the same message.
        Toast.makeText(ApplicationFormActivity.getThisActivity(owner.activity), owner.activity.getString(R.string.kCsEcodeNoConSmsSnd), Toast.LENGTH_SHORT).show();

    }
}

/*
 * Final step of the app data sync. On success it sets the contact sync status to 2, updates the
 * progress display, closes the sync dialogs and finishes startup. On failure it shows a long
 * toast, closes the dialogs and moves the app to the background if the owner is the splash screen.
 */
package unnamed;

import android.widget.Toast;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.SplashActivity;

final class DataSyncCallback implements ResultCallback {
    final AppSyncController owner;

    DataSyncCallback(AppSyncController owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(final String json) {

        // The status is set before finishStartup runs, so that step sees the sync as done.
        owner.syncContactStatus = 2;
        owner.showProgress(owner.activity, "");

        // syncDialog is null when none was shown, hence the check.
        if (owner.syncDialog != null) {
            owner.syncDialog.dismiss();
        }
        AppSyncController.dismissDialogs(owner);
        owner.finishStartup();

    }

    @Override
    public final void onFailure(final int wsErrCode,
                                final String wsErrMsg, final boolean increaseListener) {
        Toast.makeText(owner.activity.getApplicationContext(),
                R.string.kCsEcodeTrxSttsCfmStng, Toast.LENGTH_LONG).show();
        if (owner.syncDialog != null) {
            owner.syncDialog.dismiss();
        }
        AppSyncController.dismissDialogs(owner);
        if (owner.activity instanceof SplashActivity) {
            AppUtility.moveAppToBackground(owner.activity);
        }

    }
}

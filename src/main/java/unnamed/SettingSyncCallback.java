/*
 * Completes logout from settings after a sync request. Success logs out through logoutWithDialog
 * with the given dialog. Failure first dismisses the dialog, then logs out the same way unless the
 * error code is 20042018, in which case nothing further happens here.
 */
package unnamed;

import com.gardatix.dho.doc.activity.SettingActivity;

public final class SettingSyncCallback implements ResultCallback
{
    final SettingActivity activity;
    final LoadingDialog3 dialog;

    public SettingSyncCallback(final SettingActivity activity, final LoadingDialog3 dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onSuccess(final String s)
    {
        SettingActivity.getClassName();
        AppUtility.logoutWithDialog(this.activity, this.dialog);
    }

    @Override
    public final void onFailure(final int err, final String msg, final boolean show)
    {
        SettingActivity.getClassName();
        this.dialog.dismiss();
        if (err != 20042018)
        {
            AppUtility.logoutWithDialog(this.activity, this.dialog);
        }
    }
}

/*
 * Logs the user out from the terms-of-service screen once the request completes, whatever the
 * outcome. Success and failure both call logoutWithDialog with the activity's loading dialog, and
 * the error code and message are ignored.
 */
package unnamed;

import com.gardatix.dho.doc.activity.TermsOfServiceActivity;

public final class TermsRetryCallback implements ResultCallback
{
    final TermsOfServiceActivity activity;

    public TermsRetryCallback(final TermsOfServiceActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(final String s)
    {
        TermsOfServiceActivity.getClassName();
        AppUtility.logoutWithDialog(this.activity, this.activity.loadingDialog);
    }

    @Override
    public final void onFailure(final int n, final String s, final boolean b)
    {
        TermsOfServiceActivity.getClassName();
        AppUtility.logoutWithDialog(this.activity, this.activity.loadingDialog);
    }
}

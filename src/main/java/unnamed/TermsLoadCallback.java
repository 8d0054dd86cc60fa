/*
 * Puts the fetched terms HTML into the terms WebView with the app's asset folder as base URL, so
 * relative links and images resolve against bundled assets. It then calls showLoadingDialog with
 * an empty string. Failures are logged and toasted only when the show flag is set.
 */
package unnamed;

import com.gardatix.dho.doc.activity.TermsOfServiceActivity;

public final class TermsLoadCallback implements ResultCallback
{
    final TermsOfServiceActivity activity;

    public TermsLoadCallback(final TermsOfServiceActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(final String s)
    {
        this.activity.wvTerms.loadDataWithBaseURL("file:///android_asset/", s, "text/html", "utf-8", (String)null);
        this.activity.showLoadingDialog("");
    }

    @Override
    public final void onFailure(final int err, final String msg, final boolean show)
    {
        DebugLog.logInfo(TermsOfServiceActivity.getClassName(), "error: " + err + " message: " + msg);
        if (show)
        {
            ToastUtils.showErrorToast(this.activity.getApplicationContext(), err, msg);
        }
    }
}

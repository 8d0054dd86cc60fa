/*
 * Loads the fetched terms-of-use HTML into its WebView with a null base URL, so relative links
 * have no base to resolve against. It then calls showLoadingDialog with an empty string. Failures
 * are logged and, when the show flag is set, toasted with the activity's activity field as
 * context.
 */
package unnamed;

import com.gardatix.dho.doc.activity.TermsOfUseActivity;

public final class TermsOfUseLoadCallback implements ResultCallback
{
    final TermsOfUseActivity activity;

    public TermsOfUseLoadCallback(final TermsOfUseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(final String s)
    {
        this.activity.wbTermsOfUse.loadDataWithBaseURL(null, s, "text/html", "utf-8", null);
        this.activity.showLoadingDialog("");
    }

    @Override
    public final void onFailure(final int n, final String s, final boolean b)
    {
        DebugLog.logInfo(TermsOfUseActivity.getClassName(), "error: " + n + " message: " + s);
        if (b)
        {
            ToastUtils.showErrorToast(this.activity.activity, n, s);
        }
    }
}

/*
 * WebView client for the terms-of-use page. After WebViewClient's default onPageFinished runs, it
 * calls showLoadingDialog with null on the activity. That can happen more than once per load, for
 * example after a redirect.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gardatix.dho.doc.activity.TermsOfUseActivity;

public final class TermsOfUseWebViewClient extends WebViewClient
{
    final TermsOfUseActivity activity;

    public TermsOfUseWebViewClient(final TermsOfUseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(final WebView webView, final String s)
    {
        super.onPageFinished(webView, s);
        this.activity.showLoadingDialog(null);
    }
}

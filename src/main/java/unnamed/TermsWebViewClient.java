/*
 * Reveals the terms-of-service screen once its page has finished loading. It calls
 * showLoadingDialog with null, then makes the web view, button row, icon and subtitle visible. The
 * title is INVISIBLE for Vietnamese, which keeps its layout space so the other views do not shift,
 * and VISIBLE otherwise.
 */
package unnamed;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gardatix.dho.doc.activity.TermsOfServiceActivity;

public final class TermsWebViewClient extends WebViewClient
{
    final TermsOfServiceActivity activity;

    public TermsWebViewClient(final TermsOfServiceActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(final WebView webView, final String s)
    {
        super.onPageFinished(webView, s);
        this.activity.showLoadingDialog((String)null);
        this.activity.wvTerms.setVisibility(View.VISIBLE);
        this.activity.rltBtn.setVisibility(View.VISIBLE);
        this.activity.ivIcon.setVisibility(View.VISIBLE);
        if (LocaleUtils.isVietnamese())
        {
            this.activity.tvTitle.setVisibility(View.INVISIBLE);
        }
        else
        {
            this.activity.tvTitle.setVisibility(View.VISIBLE);
        }
        this.activity.tvSubTitle.setVisibility(View.VISIBLE);
    }
}

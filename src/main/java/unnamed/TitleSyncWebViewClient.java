/*
 * Web view client for the user-guide detail screen that copies the loaded page's title into the
 * activity's action bar title after each page finishes. It updates only when the trimmed title
 * differs, ignoring case, from the stored one. SSL and resource errors go straight to the default
 * handling.
 */
package unnamed;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gardatix.dho.doc.activity.DetailUserGuideActivity;

public final class TitleSyncWebViewClient extends WebViewClient
{

    final DetailUserGuideActivity activity;

    public TitleSyncWebViewClient(DetailUserGuideActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
    {
        // The default WebViewClient handling cancels the load on an SSL error.
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
    {
        super.onReceivedError(view, request, error);
    }

    @Override
    public final void onPageFinished(WebView view, String url)
    {
        super.onPageFinished(view, url);
        DebugLog.logInfo(DetailUserGuideActivity.getTermsActivityName(), "WebViewClient onPageFinished title" + view.getTitle());

        String pageTitle = view.getTitle();
        // A page without a title leaves the current title unchanged.
        if (pageTitle == null)
        {
            return;
        }
        String title = pageTitle.trim();

        // Example: stored " Help " and page title "help" compare equal, so nothing is reset.
        if (!DetailUserGuideActivity.getPageTitle(activity).trim().equalsIgnoreCase(title))
        {
            DetailUserGuideActivity.setPageTitle(activity, title);
            activity.mABSTitle.setText(DetailUserGuideActivity.getPageTitle(activity));
        }
    }
}

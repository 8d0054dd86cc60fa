/*
 * WebView client for the user guide page whose two error callbacks only pass through to
 * WebViewClient's defaults. Because onReceivedSslError calls super, the platform default cancels
 * the load on any SSL error instead of proceeding. onReceivedError adds nothing to the default
 * handling.
 */
package unnamed;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gardatix.dho.doc.activity.UserGuideActivity;

public final class UserGuideWebViewClient extends WebViewClient
{
    final UserGuideActivity activity;

    public UserGuideWebViewClient(final UserGuideActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onReceivedSslError(final WebView webView, final SslErrorHandler sslErrorHandler, final SslError sslError)
    {
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
    }

    @Override
    public final void onReceivedError(final WebView webView, final WebResourceRequest webResourceRequest, final WebResourceError webResourceError)
    {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
    }
}

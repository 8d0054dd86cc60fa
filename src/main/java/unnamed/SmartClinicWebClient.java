/*
 * Web view client for the smart clinic profile page. Both overrides only call the base
 * WebViewClient, so SSL errors and load errors get the platform's default handling.
 */
package unnamed;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gardatix.dho.doc.activity.ProfileSmartClinicWebPageActivity;

public final class SmartClinicWebClient extends WebViewClient {

	final ProfileSmartClinicWebPageActivity activity;

	public SmartClinicWebClient(final ProfileSmartClinicWebPageActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onReceivedSslError(final WebView webView, final SslErrorHandler sslErrorHandler, final SslError sslError) {
		// Delegating to the base class keeps the default response to certificate problems.
		super.onReceivedSslError(webView, sslErrorHandler, sslError);
	}

	@Override
	public final void onReceivedError(final WebView webView, final WebResourceRequest webResourceRequest, final WebResourceError webResourceError) {
		super.onReceivedError(webView, webResourceRequest, webResourceError);
	}
}

/*
 * Web view client for the privacy policy screen that calls the activity's showLoadingDialog with
 * null once a page finishes loading, after the default handling has run.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gardatix.dho.doc.activity.PrivacyPolicyActivity;

public final class PrivacyPolicyWebClient extends WebViewClient {

	final PrivacyPolicyActivity activity;

	public PrivacyPolicyWebClient(final PrivacyPolicyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageFinished(final WebView webView, final String s) {
		super.onPageFinished(webView, s);
		this.activity.showLoadingDialog((String)null);
	}
}

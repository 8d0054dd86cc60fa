/*
 * Shows a web page in an AdvancedWebView, taking its URL and title from intent extras. onCreate
 * sets cookies, a header, the page and chrome clients, and web settings; onResume loads the URL on
 * every resume, after HealthUtils.appendLanguageCode. Geolocation prompts are answered by
 * comparing the requesting origin with the page URL's scheme, host and port.
 */
package com.gardatix.dho.doc.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardatix.dho.doc.R;

import im.delight.android.webview.AdvancedWebView;

import unnamed.BackPressCallback;
import unnamed.HealthUtils;
import unnamed.TitleSyncWebViewClient;

public class DetailUserGuideActivity extends BaseActivityAbs implements AdvancedWebView.Listener{
	private static final String termsActivityName = TermsOfUseActivity.class.getName();
	
	@BindView(R.id.wvUserGuide) AdvancedWebView wvUserGuide;
	@BindView(R.id.tvABSTitle)public TextView mABSTitle;

	private String pageUrl = "", pageTitle = "";

	@Override
	protected final int getLayoutResId() {
		return R.layout.activity_detail_user_guide;
}

	@Override
	public final Activity getHostActivity() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// getStringExtra returns null for a missing extra, replacing the empty defaults;
		// onResume's isEmpty check covers that case.
		pageUrl = getIntent().getStringExtra("extra_url");
		pageTitle = getIntent().getStringExtra("extra_tittle");

		ButterKnife.bind(this);
		leftClickListener = new BackPressCallback(this);
		wvUserGuide.setListener(this, this);
		wvUserGuide.setMixedContentAllowed(true);
		wvUserGuide.setCookiesEnabled(true);
		wvUserGuide.setThirdPartyCookiesEnabled(true);
		wvUserGuide.addHttpHeader("X-Requested-With", "");
		wvUserGuide.setDesktopMode(true);

		TitleSyncWebViewClient webViewClient = new TitleSyncWebViewClient(this);
		wvUserGuide.setWebViewClient(webViewClient);
		wvUserGuide.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onConsoleMessage(ConsoleMessage t) {
				return super.onConsoleMessage(t);
			}

			@Override
		    public void onGeolocationPermissionsShowPrompt(String origin,
		            GeolocationPermissions.Callback callback) {
				// The permission is granted only when the origin matches the page URL, and the
				// last argument false stops the answer being remembered.
				callback.invoke(origin, isPageOrigin(origin, pageUrl), false);
		    }
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The loading dialog call runs only once progress passes 50 percent, and again on
				// each later update.
				if (50 < newProgress) {
					showLoadingDialog(null);
				}
			}
		});
		
		WebSettings settings = wvUserGuide.getSettings();
		settings.setUserAgentString("Mobile");

		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setJavaScriptCanOpenWindowsAutomatically(false);
		settings.setSupportMultipleWindows(true);
		// The no-cache mode is applied only on API levels above 18, so older devices keep the
		// default cache.
		if (Build.VERSION.SDK_INT > 18) {
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		}

		settings.setJavaScriptEnabled(true);
		settings.setLoadWithOverviewMode(true);
		
		mABSTitle.setText(pageTitle);
	}

	/**
	 * Scheme and host are compared ignoring case, ports exactly; an origin giving port 443
	 * explicitly fails against a page URL with no port, since getPort returns -1 there.
	 */
	static boolean isPageOrigin(String origin, String pageUrl) {
		if (TextUtils.isEmpty(origin) || TextUtils.isEmpty(pageUrl)) {
			return false;
		}
		final Uri requested = Uri.parse(origin);
		final Uri page = Uri.parse(pageUrl);
		return requested.getScheme() != null && requested.getScheme().equalsIgnoreCase(page.getScheme())
				&& requested.getHost() != null && requested.getHost().equalsIgnoreCase(page.getHost())
				&& requested.getPort() == page.getPort();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page is loaded again each time the activity resumes, not only on first creation.
		if (!TextUtils.isEmpty(pageUrl)) {
			showLoadingDialog("");
			final String ROOT_URL = HealthUtils.appendLanguageCode(pageUrl);
			wvUserGuide.loadUrl(ROOT_URL);
		}
	}
	
	/**
	 * The remaining listener callbacks are empty; only onLoadFinished acts.
	 */
	@Override
	public final void onPageStarted(String url) {}

	@Override
	public final void onPageFinished(String url) {}

	@Override
	public final void onProgressChanged(int progress) {}

	@Override
	public final void onLoadFinished(String url) {
		showLoadingDialog(null);
	}

	@Override
	public final void onUrlReceived(String url) { }

	public static String getTermsActivityName() {
		return termsActivityName;
	}

	/**
	 * Static access to the private title lets outside code read or replace it; the displayed text
	 * is set only once in onCreate.
	 */
	public static String getPageTitle(DetailUserGuideActivity activity) {
		return activity.pageTitle;
	}

	public static void setPageTitle(DetailUserGuideActivity activity, String title) {
		activity.pageTitle = title;
	}
}

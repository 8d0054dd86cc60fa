/*
 * Shows a doctor's clinic profile page inside an AdvancedWebView. onCreate reads the doctor name
 * and page link from the intent, then sets up the web view: its listener, cookies, desktop mode,
 * JavaScript, the cache mode, a SmartClinicWebClient and a chrome client. After that it loads the
 * link and puts the doctor name in the title bar. showLoadingDialog is called with an empty string
 * at the start, and with null once progress passes 50, on a page error, or at once when there is
 * no link to load. The other listener callbacks only write debug logs.
 */
package com.gardatix.dho.doc.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardatix.dho.doc.R;

import im.delight.android.webview.AdvancedWebView;

import unnamed.DebugLog;
import unnamed.SmartClinicBackListener;
import unnamed.SmartClinicWebClient;


public class ProfileSmartClinicWebPageActivity extends BaseActivityAbs implements AdvancedWebView.Listener {
    private static final String TAG = ProfileSmartClinicWebPageActivity.class.getCanonicalName();
    @BindView(R.id.wvProfileClinic)
    AdvancedWebView wvProfileClinic;

    private String doctorName;
    private String doctorLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the extras are missing, both fields stay null, and the isEmpty check further down
        // then skips loading the page.
        if (null != getIntent()) {
            doctorName = getIntent().getStringExtra("doctor.name");
            doctorLink = getIntent().getStringExtra("doctor.static.link");
        }

        showLoadingDialog("");
        ButterKnife.bind(this);

        // Registers this activity as host and listener, which is what makes the onPage* callbacks
        // below fire.
        wvProfileClinic.setListener(this, this);
        wvProfileClinic.setMixedContentAllowed(true);
        wvProfileClinic.setCookiesEnabled(true);
        wvProfileClinic.setThirdPartyCookiesEnabled(true);
        // Adds an X-Requested-With header with an empty value to the headers the AdvancedWebView
        // sends with its requests.
        wvProfileClinic.addHttpHeader("X-Requested-With", "");
        wvProfileClinic.setDesktopMode(true);

        SmartClinicWebClient smartClinicWebClient = new SmartClinicWebClient(this);
        wvProfileClinic.setWebViewClient(smartClinicWebClient);
        wvProfileClinic.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Geolocation is granted only to the page's own origin, and the false keeps the
                // answer from being remembered.
                callback.invoke(origin, DetailUserGuideActivity.isPageOrigin(origin, doctorLink), false);
            }
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100. The first update above 50, for example 51, triggers
                // the call, and every later update repeats it.
                if (50 < newProgress) { showLoadingDialog(null); }
            }
        });
        WebSettings webSettings = wvProfileClinic.getSettings();
        // Replaces the whole user agent string with the single word "Mobile".
        webSettings.setUserAgentString("Mobile");
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setSupportMultipleWindows(true);
        // JELLY_BEAN_MR2 is API 18, so the no-cache mode is applied only from API 19 upward.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);

        // TextUtils.isEmpty treats both null and "" as empty.
        if (!TextUtils.isEmpty(doctorLink)) {
            wvProfileClinic.loadUrl(doctorLink);
        }
        else {
            showLoadingDialog(null);
        }

        showTitle();
        setTitleText(doctorName);
        // leftClickListener belongs to the base activity; here it is replaced with a
        // SmartClinicBackListener bound to this screen.
        leftClickListener = new SmartClinicBackListener(this);
    }


    @Override
    public final void onPageStarted(String url) {
        DebugLog.logDebug(TAG, "Jane Doe onPageStarted: " + url);
    }

    @Override
    public final void onPageFinished(String url) {
        DebugLog.logDebug(TAG, "Jane Doe onPageFinished: " + url);
    }

    @Override
    public final void onDownloadRequested(String url) {
        DebugLog.logDebug(TAG, "Jane Doe onDownloadRequested: " + url);
    }

    @Override
    public final void onExternalPageRequest(String url) {
        DebugLog.logDebug(TAG, "Jane Doe onExternalPageRequest: " + url);
    }

    /**
     * This is the only listener callback that does more than log; it calls
     * showLoadingDialog(null), as the progress handler does.
     */
    @Override
    public final void onPageError(int errorCode) {
        showLoadingDialog(null);
        DebugLog.logDebug(TAG, "Jane Doe onPageError: " + errorCode);
    }



    @Override
    public final Activity getHostActivity() {
        return this;
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_profile_smart_clinic_web_page;
    }

}

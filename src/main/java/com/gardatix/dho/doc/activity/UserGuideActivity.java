/*
 * Shows the user guide page in an AdvancedWebView. onCreate sets cookies, a header, a JavaScript
 * bridge, the clients and the settings. onResume builds the guide URL with the language code and
 * loads it, so the page reloads each time the screen returns to the foreground. openDetailPage
 * starts DetailUserGuideActivity with a chosen URL and category, for code that holds this
 * activity.
 */
package com.gardatix.dho.doc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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

import unnamed.HealthUtils;
import unnamed.ServerEnvironment;
import unnamed.UserGuideBackCallback;
import unnamed.UserGuideJsInterface;
import unnamed.UserGuideWebViewClient;

/**
 * UserGuideActivity
 */

public class UserGuideActivity extends BaseActivityAbs implements AdvancedWebView.Listener {

    @BindView(R.id.wvUserGuide)
    AdvancedWebView wvUserGuide;

    @BindView(R.id.abs_title)
    TextView mABSTitle;

    private static final String className = UserGuideActivity.class.getName();

    public static String getClassName() {
        return className;
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_user_guide;
    }

    @Override
    public final Activity getHostActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        this.leftClickListener = new UserGuideBackCallback(this);
        // Registers this activity for the AdvancedWebView.Listener callbacks below; of those, only
        // onLoadFinished does anything.
        wvUserGuide.setListener(this, this);
        wvUserGuide.setMixedContentAllowed(false);
        wvUserGuide.setCookiesEnabled(true);
        wvUserGuide.setThirdPartyCookiesEnabled(true);
        wvUserGuide.addHttpHeader("X-Requested-With", "");
        wvUserGuide.setDesktopMode(true);

        UserGuideWebViewClient client = new UserGuideWebViewClient(this);
        wvUserGuide.setWebViewClient(client);
        wvUserGuide.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Geolocation is granted only to the guide's own origin, and the false keeps the
                // answer from being remembered.
                callback.invoke(origin, DetailUserGuideActivity.isPageOrigin(origin, ServerEnvironment.getWebUrl(UserGuideActivity.this)), false);
            }

            // This matches WebChromeClient's signature, so it overrides even without the
            // annotation. Once progress passes 50, it makes the same showLoadingDialog(null) call
            // as onLoadFinished on every further update.
            public void onProgressChanged(WebView view, int progress) {
                if (50 < progress) {
                    showLoadingDialog(null);
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

                return super.onConsoleMessage(consoleMessage);
            }
        });
        // Page scripts reach UserGuideJsInterface under the global name interface. This only works
        // because JavaScript is enabled further down.
        wvUserGuide.addJavascriptInterface(new UserGuideJsInterface(this), "interface");
        WebSettings webSettings = wvUserGuide.getSettings();
        // The user agent is replaced by the literal string Mobile.
        webSettings.setUserAgentString("Mobile");
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setSupportMultipleWindows(true);
        // LOAD_NO_CACHE applies only above API 18. On API 18 and below the default cache mode
        // stays in effect.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);


        mABSTitle.setText(getString(R.string.user_guide_tab));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The URL is rebuilt on each resume from the current server environment. The path is added
        // before appendLanguageCode runs, so the language code goes onto the full guide URL.
        String urlGuide = ServerEnvironment.getWebUrl(this) + "/question-for-doctor";
        showLoadingDialog("");
        wvUserGuide.loadUrl(HealthUtils.appendLanguageCode(urlGuide));
    }

    @Override
    public final void onPageStarted(String url) {

    }

    @Override
    public final void onPageFinished(String url) {

    }

    @Override
    public final void onLoadFinished(String url) {
        // This is the only listener callback that acts; it ends the loading dialog shown in
        // onResume.
        showLoadingDialog(null);
    }

    /**
     * Open DetailUserGuide page.
     *
     * @param url      url.
     * @param caterory caterory.
     */
    public static void openDetailPage(UserGuideActivity context, String url, String caterory) {
        // With SINGLE_TOP, a DetailUserGuideActivity already on top of the stack is reused instead
        // of stacked again. The receiver must read the extras with the exact keys extra_url and
        // extra_tittle.
        Intent intent = new Intent(context, DetailUserGuideActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("extra_url", url);
        intent.putExtra("extra_tittle", caterory);
        context.startActivity(intent);
    }

    @Override
    public final void onProgressChanged(int progress) {

    }

    @Override
    public final void onUrlReceived(String url) {

    }

}

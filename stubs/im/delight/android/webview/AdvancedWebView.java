// Stand-in for im.delight.android.webview.AdvancedWebView, which is not served for this build.
// A WebView with the setters the app calls; pages load as a WebView loads them, and the page
// events are passed on to the Listener besides the clients the app sets.
package im.delight.android.webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

public class AdvancedWebView extends WebView {

    /** Page events. Each has an empty default, so a host implements only those it needs. */
    public interface Listener {
        default void onPageStarted(String url) {}

        default void onPageFinished(String url) {}

        default void onPageError(int errorCode) {}

        default void onDownloadRequested(String url) {}

        /**
         * This stub never calls onExternalPageRequest. The library calls it when a page navigates
         * to a host outside its permitted hostnames.
         */
        default void onExternalPageRequest(String url) {}

        default void onProgressChanged(int progress) {}

        default void onLoadFinished(String url) {}

        default void onUrlReceived(String url) {}
    }

    private final Map<String, String> httpHeaders = new HashMap<>();
    private Listener listener;
    private WebViewClient customWebViewClient;
    private WebChromeClient customWebChromeClient;

    public AdvancedWebView(Context context) {
        super(context);
        init();
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdvancedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        super.setWebViewClient(new ForwardingClient());
        super.setWebChromeClient(new ForwardingChromeClient());
        setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
            if (listener != null) {
                listener.onDownloadRequested(url);
            }
        });
    }

    /**
     * The activity argument is ignored in this stub, whereas the library keeps it so that a page's
     * file input can open a chooser and receive its result. As a result, no file chooser opens
     * here.
     */
    public void setListener(Activity activity, Listener listener) {
        this.listener = listener;
    }

    public void setMixedContentAllowed(boolean allowed) {
        getSettings().setMixedContentMode(allowed ? WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                : WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }

    public void setCookiesEnabled(boolean enabled) {
        CookieManager.getInstance().setAcceptCookie(enabled);
    }

    public void setThirdPartyCookiesEnabled(boolean enabled) {
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, enabled);
    }

    public void addHttpHeader(String name, String value) {
        httpHeaders.put(name, value);
    }

    /**
     * The library also rewrites the user agent so that sites see a desktop browser. This stub
     * changes only the viewport and zoom settings.
     */
    public void setDesktopMode(boolean enabled) {
        WebSettings settings = getSettings();
        settings.setUseWideViewPort(enabled);
        settings.setLoadWithOverviewMode(enabled);
        settings.setSupportZoom(enabled);
        settings.setBuiltInZoomControls(enabled);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        customWebViewClient = client;
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        customWebChromeClient = client;
    }

    @Override
    public void loadUrl(String url) {
        if (httpHeaders.isEmpty()) {
            super.loadUrl(url);
        } else {
            super.loadUrl(url, httpHeaders);
        }
    }

    private class ForwardingClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (listener != null) {
                listener.onPageStarted(url);
            }
            if (customWebViewClient != null) {
                customWebViewClient.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (listener != null) {
                listener.onPageFinished(url);
                listener.onLoadFinished(url);
            }
            if (customWebViewClient != null) {
                customWebViewClient.onPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (listener != null && request.isForMainFrame()) {
                listener.onPageError(error.getErrorCode());
            }
            if (customWebViewClient != null) {
                customWebViewClient.onReceivedError(view, request, error);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (customWebViewClient != null) {
                customWebViewClient.onReceivedSslError(view, handler, error);
            } else {
                super.onReceivedSslError(view, handler, error);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (listener != null) {
                listener.onUrlReceived(request.getUrl().toString());
            }
            return customWebViewClient != null && customWebViewClient.shouldOverrideUrlLoading(view, request);
        }
    }

    private class ForwardingChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (listener != null) {
                listener.onProgressChanged(newProgress);
            }
            if (customWebChromeClient != null) {
                customWebChromeClient.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return customWebChromeClient != null ? customWebChromeClient.onConsoleMessage(consoleMessage)
                    : super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            if (customWebChromeClient != null) {
                customWebChromeClient.onGeolocationPermissionsShowPrompt(origin, callback);
            } else {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (customWebChromeClient != null) {
                customWebChromeClient.onReceivedTitle(view, title);
            }
        }
    }
}

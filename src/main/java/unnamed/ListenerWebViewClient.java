/*
 * WebViewClient adapter: the WebView calls its two overrides, and each one forwards to the single
 * listener given at construction.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Passes page completion and link clicks of a WebView to an OnWebViewListener.
 */
public final class ListenerWebViewClient extends WebViewClient {
    final OnWebViewListener listener;

    public ListenerWebViewClient(OnWebViewListener listener) {
        this.listener = listener;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The listener's answer is returned as is: true keeps the WebView from loading the url,
        // false lets it load.
        return this.listener.onUrlClicked(url);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        this.listener.onPageLoaded();
    }
}

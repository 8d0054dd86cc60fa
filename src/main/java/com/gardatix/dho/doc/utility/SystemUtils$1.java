package com.gardatix.dho.doc.utility;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import unnamed.OnWebViewListener;

public final class SystemUtils$1 extends WebChromeClient {
    final OnWebViewListener onWebViewListener;
    public SystemUtils$1(final OnWebViewListener onWebViewListener) {
        super();
        this.onWebViewListener = onWebViewListener;
    }

    @Override
    public final void onProgressChanged(final WebView view, final int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Fires on every progress update at 50 or above, so onHalfLoaded can run several times per
        // page, for example at 50, 80 and 100.
        if (onWebViewListener != null && newProgress >= 50) {
            onWebViewListener.onHalfLoaded();
        }
    }
}

/*
 * When the web page finishes loading, the fragment's toggle arrow goes back to its down icon. The
 * WebView is passed to setLastWebUrl, and the loading indicator is hidden.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.frangment.MyAccountFragment;

// 页面加载完成回调
public final class PageLoadWebViewClient extends WebViewClient
{
    final MyAccountFragment fragment;

	public PageLoadWebViewClient(MyAccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		// Calling super first keeps the default WebViewClient handling before the fragment is
		// updated.
		super.onPageFinished(view, url);
		MyAccountFragment.getWebToggleImage(this.fragment).setImageResource(R.drawable.ic_nav_arrow_down);
		MyAccountFragment.setLastWebUrl(this.fragment, MyAccountFragment.getWebView(this.fragment));
		this.fragment.hideLoading(MyAccountFragment.getActivityRef(this.fragment), null);
	}
}

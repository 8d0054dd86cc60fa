/*
 * Handles the result of an account request for a fragment. A failure is logged and, when asked,
 * shown as an error toast. A successful response is stored on the fragment, rendered as HTML in
 * its web view and followed by a showLoading call.
 */
package unnamed;

import com.gardatix.dho.doc.frangment.MyAccountFragment;

public final class AccountLoadCallback implements ResultCallback {
    final MyAccountFragment fragment;

    public AccountLoadCallback(MyAccountFragment accountFragment) {
        this.fragment = accountFragment;
    }

    @Override
    public final void onFailure(int errorCode, String message, boolean showError) {
        DebugLog.logInfo(MyAccountFragment.TAG, "error: " + errorCode + " message: " + message);
        if (showError) {
            ToastUtils.showErrorToast(MyAccountFragment.getActivityRef(this.fragment), errorCode, message);
        }
    }

    @Override
    public final void onSuccess(String response) {
        MyAccountFragment.setLastWebUrl(this.fragment, response);
        // With this base URL, relative links in the HTML resolve against the app's bundled assets.
        MyAccountFragment.getWebView(this.fragment).loadDataWithBaseURL("file:///android_asset/", MyAccountFragment.getLastWebUrl(this.fragment), "text/html", "utf-8", null);
        this.fragment.showLoading(MyAccountFragment.getActivityRef(this.fragment), "");
    }
}

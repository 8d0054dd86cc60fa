/*
 * Receives the privacy policy page as an HTML string and renders it in the activity's web view.
 * Failures are logged, and they are shown as a toast only when the caller asks for a dialog.
 */
package unnamed;

import com.gardatix.dho.doc.activity.PrivacyPolicyActivity;

public final class PrivacyPolicyCallback implements ResultCallback {

	final PrivacyPolicyActivity activity;

	public PrivacyPolicyCallback(final PrivacyPolicyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(final int i, final String s, final boolean b) {
		DebugLog.logInfo(PrivacyPolicyActivity.getClassName(), "error: " + i + " message: " + s);
		if (b) {
			ToastUtils.showErrorToast(this.activity.activity, i, s);
		}
	}

	@Override
	public final void onSuccess(final String s) {
		this.activity.wbPrivacyPolicy.loadDataWithBaseURL((String)null, s, "text/html", "utf-8", (String)null);
		this.activity.showLoadingDialog("");
	}
}

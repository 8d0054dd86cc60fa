/*
 * Loads the question and answer HTML into the activity's web view and connects that view to a
 * QaUrlListener. Failures are logged, shown as a toast only when asked for, and end the loading
 * state.
 */
package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.gardatix.dho.doc.activity.QuestionAndAnswerActivity;

public final class QaCallback implements ResultCallback {

	final QuestionAndAnswerActivity activity;

	public QaCallback(final QuestionAndAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(final int i, final String s, final boolean b) {
        DebugLog.logInfo(QuestionAndAnswerActivity.getTag(), "error: " + i + " message: " + s);
        if (b) {
            ToastUtils.showErrorToast(this.activity.activity, i, s);
        }
        this.activity.showLoadingDialog((String)null);
	}

	@Override
	public final void onSuccess(final String dataWithBaseURL) {
		final WebView webView = this.activity.wvQuestionAnswer;
		final QaUrlListener listener = new QaUrlListener(this);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public final void onProgressChanged(final WebView view, final int newProgress) {
				super.onProgressChanged(view, newProgress);
				// This fires at 50 percent progress and again on every later progress update, so
				// onPageLoaded can run several times for one page.
				if (listener != null && newProgress >= 50) {
					listener.onPageLoaded();
				}
			}
		});
		// Link clicks go to the same listener, so onUrlClicked decides which URLs open outside the
		// web view.
		webView.setWebViewClient(new ListenerWebViewClient(listener));
		this.activity.wvQuestionAnswer.loadDataWithBaseURL((String)null, dataWithBaseURL, "text/html", "utf-8", (String)null);
	}
}

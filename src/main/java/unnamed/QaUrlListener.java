/*
 * Web view listener for the question and answer page. It ends the loading state once the page is
 * loaded and sends http links to an outside viewer.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.gardatix.dho.doc.activity.QuestionAndAnswerActivity;

/**
 * webview listener
 */
final class QaUrlListener implements OnWebViewListener {

	final QaCallback owner;

	QaUrlListener(QaCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void onPageLoaded() {
		owner.activity.showLoadingDialog(null);
	}

	@Override
	public final boolean onUrlClicked(final String s) {
		// Returning true means the link was handled here; empty or non-http URLs return false and
		// stay with the web view.
		if (!TextUtils.isEmpty(s) && s.startsWith("http")) {
			String replace = HealthUtils.appendLanguage(s);
			if (replace.contains("faqs/android-notification-guide")) {
				// Only for the notification guide page, the codes zh-TW and zh-CN in the URL
				// become tc and sc after the language is appended.
				replace = replace.replace("zh-TW", "tc").replace("zh-CN", "sc");
			}
			DebugLog.logInfo(QuestionAndAnswerActivity.getTag(), "jdoe uri=" + replace);
            final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(replace));
            owner.activity.startActivity(intent);
            return true;
		}
		return false;
	}
}

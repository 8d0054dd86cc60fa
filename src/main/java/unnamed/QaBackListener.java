/*
 * Action bar callback that closes the question and answer screen by passing the click to the
 * activity's back handling.
 */
package unnamed;

import com.gardatix.dho.doc.activity.QuestionAndAnswerActivity;

public final class QaBackListener implements ActivityAction {

	final QuestionAndAnswerActivity activity;

	public QaBackListener(final QuestionAndAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onActionClick() {
        this.activity.onBackPressed();
	}
}

/*
 * Back action for the exam comparison screen: while the comparison is shown, a press only hides it
 * and keeps the activity open; otherwise the activity finishes.
 */
package unnamed;

import com.gardatix.dho.doc.activity.CompareExamActivity;

public final class CompareExamBackListener implements ActivityAction {
    final CompareExamActivity activity;

    public CompareExamBackListener(CompareExamActivity compareExamActivity) {
        this.activity = compareExamActivity;
    }

    @Override
    public final void onActionClick() {
        if (CompareExamActivity.isComparisonShown(this.activity)) {
            CompareExamActivity.setComparisonVisibleFor(this.activity, false);
        } else {
            this.activity.finish();
        }
    }
}

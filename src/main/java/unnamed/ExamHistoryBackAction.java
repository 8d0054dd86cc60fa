/*
 * On click, runs the history activity's back-press handling and then calls finish on it
 * explicitly.
 */
package unnamed;

import com.gardatix.dho.doc.member_view.ChartHistoryExamActivity;

public final class ExamHistoryBackAction implements ActivityAction {
    final ChartHistoryExamActivity activity;

    public ExamHistoryBackAction(ChartHistoryExamActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActionClick() {
        this.activity.onBackPressed();
        this.activity.finish();
    }
}

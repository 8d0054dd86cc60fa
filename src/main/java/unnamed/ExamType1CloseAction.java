/*
 * Action that closes the type-1 history chart activity on click by finishing it directly, without
 * any back-press handling.
 */
package unnamed;

import com.gardatix.dho.doc.member_view.ChartHistoryExamType1Activity;

public final class ExamType1CloseAction implements ActivityAction {
    final ChartHistoryExamType1Activity activity;

    public ExamType1CloseAction(ChartHistoryExamType1Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActionClick() {
        this.activity.finish();
    }
}

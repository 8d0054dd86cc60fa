/*
 * Compare button handler: checks that two exams exist and are selected, then snapshots the
 * adapter's selection and requests data for the first selected exam.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.CompareExamActivity;

import java.util.ArrayList;

public final class CompareSubmitListener implements CompareActionListener {
    final CompareExamActivity activity;

    public CompareSubmitListener(CompareExamActivity compareExamActivity) {
        this.activity = compareExamActivity;
    }

    @Override
    public final void onCompareClick() {
        // Fewer than two exams with no full selection asks for more records; two or more exams
        // with a selection that is not full fall to the next branch, which asks the user to pick
        // two.
        if (CompareExamActivity.getExamList(this.activity).size() < 2 && !CompareExamActivity.getExamAdapter(this.activity).isSelectionFull()) {
            ToastUtils.showToast(this.activity, this.activity.getString(R.string.compare_need_two_records));
        } else if (!CompareExamActivity.getExamAdapter(this.activity).isSelectionFull()) {
            ToastUtils.showToast(this.activity, this.activity.getString(R.string.compare_select_two));
        } else {
            CompareExamActivity.getSelectedExams(this.activity).clear();
            // The selection is copied into a new list, so later taps in the adapter do not change
            // the exams being compared; only the first entry is requested here.
            CompareExamActivity.setSelectedExams(this.activity, new ArrayList(CompareExamActivity.getExamAdapter(this.activity).selectedItems));
            CompareExamActivity.requestComparisonFor(this.activity, ((ExamRecord2) CompareExamActivity.getSelectedExams(this.activity).get(0)).examId);
        }
    }
}

/*
 * Loads the exam list for the comparison screen. A successful response is parsed into ExamRecord2
 * entries that replace the activity's exam list in reverse of their natural order, and the
 * selection adapter is pointed at that list. A failure shows a confirm dialog with a fixed string
 * argument.
 */
package unnamed;

import com.gardatix.dho.doc.activity.CompareExamActivity;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ExamListCallback implements ResultCallback {
    final CompareExamActivity activity;

    public ExamListCallback(CompareExamActivity compareExamActivity) {
        this.activity = compareExamActivity;
    }

    @Override
    public final void onFailure(int code, String message, boolean flag) {
        this.activity.showLoadingDialog((String) null);
        CompareExamActivity.showConfirmDialog(this.activity, "vmUoth7JdJEo3SvlilMusvHt29KGjh");
    }

    @Override
    public final void onSuccess(String response) {
        JSONObject root = JsonUtils.parseJson(response);
        // Cleared before filling, so a repeated response replaces the entries instead of adding to
        // them.
        CompareExamActivity.getExamList(this.activity).clear();
        JSONArray exams = root.optJSONObject("data").optJSONArray("exams");
        for (int i = 0; i < exams.length(); i++) {
            CompareExamActivity.getExamList(this.activity).add(new ExamRecord2(exams.optJSONObject(i)));
        }
        // Newest exams first
        Collections.sort(CompareExamActivity.getExamList(this.activity));
        // Collections.sort uses ExamRecord2's own ordering; reversing the sorted list turns
        // ascending into descending.
        Collections.reverse(CompareExamActivity.getExamList(this.activity));
        if (CompareExamActivity.getExamList(this.activity) != null && !CompareExamActivity.getExamList(this.activity).isEmpty()) {
            ExamSelectionAdapter examAdapter = CompareExamActivity.getExamAdapter(this.activity);
            // The adapter receives the same list object, not a copy, and is refreshed only when at
            // least one exam was parsed.
            examAdapter.items = CompareExamActivity.getExamList(this.activity);
            examAdapter.notifyDataSetChanged();
        }
        this.activity.showLoadingDialog((String) null);
    }
}

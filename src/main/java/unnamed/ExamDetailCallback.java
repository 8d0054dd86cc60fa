/*
 * Handles the detail response for one exam in a comparison. The parsed exam replaces the selected
 * entry with the same examId, compared ignoring case. A match at index 0 requests the next
 * selected exam. A match at a later index stores the response's current_area, notifies the
 * application and shows the comparison. For example, with A and B selected, A's response triggers
 * the request for B, and B's response opens the comparison.
 */
package unnamed;

import android.text.TextUtils;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.CompareExamActivity;

import org.json.JSONObject;

public final class ExamDetailCallback implements ResultCallback {
    final CompareExamActivity activity;

    public ExamDetailCallback(CompareExamActivity compareExamActivity) {
        this.activity = compareExamActivity;
    }

    @Override
    public final void onFailure(int code, String message, boolean flag) {
        // The failure code, message and flag are ignored; the user only sees a fixed
        // unavailable-data toast.
        this.activity.showLoadingDialog((String) null);
        ToastUtils.showToast(this.activity, this.activity.getString(R.string.exam_data_unavailable));
    }

    @Override
    public final void onSuccess(String response) {
        try {
            // Reads data.exam from the response; a missing data object throws here and lands in
            // the catch below, which only logs.
            JSONObject data = JsonUtils.parseJson(response).optJSONObject("data");
            ExamRecord2 examRecord2 = new ExamRecord2(data.optJSONObject("exam"));
            for (int i = 0; i < CompareExamActivity.getSelectedExams(this.activity).size(); i++) {
                if (examRecord2.examId.equalsIgnoreCase(((ExamRecord2) CompareExamActivity.getSelectedExams(this.activity).get(i)).examId)) {
                    CompareExamActivity.getSelectedExams(this.activity).set(i, examRecord2);
                    if (i > 0) {
                        // current_area defaults to empty, and an empty value leaves the
                        // exam_type_unit preference and the application untouched.
                        String currentArea = JsonUtils.getString(data, "current_area", "");
                        if (!TextUtils.isEmpty(currentArea)) {
                            PrefHelper.putStringPref(this.activity, "exam_type_unit", currentArea);
                            HealthyApplication.getInstance().notifyItemsChanged(currentArea);
                        }
                        CompareExamActivity.setComparisonVisibleFor(this.activity, true);
                        this.activity.showLoadingDialog((String) null);
                    } else {
                        // First exam loaded, request the next one
                        CompareExamActivity.requestComparisonFor(this.activity, ((ExamRecord2) CompareExamActivity.getSelectedExams(this.activity).get(i + 1)).examId);
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.logInfo(CompareExamActivity.getClassName(), e.getMessage());
        }
        // Runs after the try on every path, including when parsing throws.
        this.activity.showLoadingDialog((String) null);
    }
}

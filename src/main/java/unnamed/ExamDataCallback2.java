/*
 * Receives the result of an exam request for the fragment. On success it refills the fragment's
 * shared exam list from the JSON, sorts it and toggles the no-exam view. On failure it logs and
 * shows the exam dialog. Both methods end by calling showLoading(null).
 */
package unnamed;

import android.view.View;

import com.gardatix.dho.doc.member_view.ExamDataFragment;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ExamDataCallback2 implements ResultCallback {
    final ExamDataFragment examDataFragment;

    public ExamDataCallback2(ExamDataFragment examDataFragment) {
        this.examDataFragment = examDataFragment;
    }

    @Override
    public final void onFailure(int i, String message, boolean flag) {
        DebugLog.logDebug(ExamDataFragment.getFragmentTag(), "json :" + i + " message :" + message);
        this.examDataFragment.showLoading(null);
        // This is the same string that DialogActionClickListener maps to requestData.
        ExamDataFragment.showExamDialog(examDataFragment, "vmUoth7JdJEo3SvlilMusvHt29KGjh");
    }

    @Override
    public final void onSuccess(String response) {
        DebugLog.logDebug(ExamDataFragment.getFragmentTag(), "json :" + response);
        // The list is cleared before parsing, so records from an earlier response are never mixed
        // with this one.
        ExamDataFragment.getExams(this.examDataFragment).clear();
        try {
            // Expects a top-level object holding an array at data.exams, and each element becomes
            // one ExamRecord2.
            JSONArray exams = new JSONObject(response).optJSONObject("data").optJSONArray("exams");
            for (int i = 0; i < exams.length(); i++) {
                ExamDataFragment.getExams(this.examDataFragment).add(new ExamRecord2(exams.optJSONObject(i)));
            }
            if (!ExamDataFragment.getExams(this.examDataFragment).isEmpty()) {
                // Newest exams first.
                Collections.sort(ExamDataFragment.getExams(this.examDataFragment));
                Collections.reverse(ExamDataFragment.getExams(this.examDataFragment));
                // The list UI is rebuilt only while the fragment has a context.
                if (this.examDataFragment.getContext() != null) {
                    ExamDataFragment.updateExamListUi(this.examDataFragment);
                }
                this.examDataFragment.lnrNoExam.setVisibility(View.GONE);
            } else {
                this.examDataFragment.lnrNoExam.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            // A parse error is only logged. Any records added before it stay in the list, and the
            // no-exam view keeps its previous visibility.
            DebugLog.logInfo(ExamDataFragment.getFragmentTag(), e.getMessage());
        }
        this.examDataFragment.showLoading(null);
    }
}

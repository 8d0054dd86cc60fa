/*
 * Loads one exam's data into the exam screen. onSuccess clears the dialog-showing state and reads
 * data.exam from the response. It saves a non-empty current_area as the exam unit and notifies the
 * application, then stores an ExamRecord2, refreshes the list and sets the title and the
 * reformatted date subtitle. onFailure hides the list and either shows a confirm dialog carrying
 * the code string that ExamDialogClickListener checks before reloading, or toasts and finishes for
 * code 911.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.ShowExamDataActivity;

import org.json.JSONObject;

public final class ExamDataCallback implements ResultCallback
{
    final ShowExamDataActivity activity;

    public ExamDataCallback(final ShowExamDataActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(final String s)
    {
        ShowExamDataActivity.clearDialogShowing(this.activity);
        final JSONObject jsonObject = JsonUtils.parseJson(s).optJSONObject("data");
        final JSONObject optJSONObject = jsonObject.optJSONObject("exam");
        // With the empty-string default, a missing current_area leaves the unit preference and the
        // application notification untouched.
        final String string = JsonUtils.getString(jsonObject, "current_area", "");
        if (!TextUtils.isEmpty(string))
        {
            PrefHelper.putStringPref(this.activity, "exam_type_unit", string);
            HealthyApplication.getInstance().notifyItemsChanged(string);
        }
        ShowExamDataActivity.setExamData(this.activity, new ExamRecord2(optJSONObject));
        // The list, title and subtitle change only when getExamData returns a record.
        if (ShowExamDataActivity.getExamData(this.activity) != null)
        {
            ShowExamDataActivity.refreshExamList(this.activity);
            this.activity.setTitleText(ShowExamDataActivity.getExamData(this.activity).examName);
            this.activity.setSubtitleText(DateTimeUtils.reformatDateString(this.activity.getApplicationContext(), ShowExamDataActivity.getExamData(this.activity).examDate));
            this.activity.showSubtitle();
            this.activity.rcListExam.setVisibility(View.VISIBLE);
        }
        this.activity.showLoadingDialog((String)null);
    }

    @Override
    public final void onFailure(final int n, final String s, final boolean b)
    {
        this.activity.showLoadingDialog((String)null);
        // Every code except 911 keeps the screen open behind the dialog; the list is hidden in
        // both branches.
        if (n != 911)
        {
            ShowExamDataActivity.showConfirmDialog(this.activity, "x8CmsLJ0RxhlVPKUlBWdXVqZ9SL7fo");
        }
        else
        {
            Toast.makeText(this.activity, this.activity.getString(R.string.exam_data_unavailable), Toast.LENGTH_SHORT).show();
            this.activity.finish();
        }
        this.activity.rcListExam.setVisibility(View.GONE);
    }
}

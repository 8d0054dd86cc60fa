/*
 * Action for the exam data screen. When isDialogShowing reports true, it shows the
 * exam-data-unavailable toast and finishes the screen. Otherwise it opens CompareExamActivity with
 * the member id and the female-member flag from the current intent.
 */
package unnamed;

import android.content.Intent;
import android.widget.Toast;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.CompareExamActivity;
import com.gardatix.dho.doc.activity.ShowExamDataActivity;

public final class ExamCompareCallback implements ActivityAction
{
    final ShowExamDataActivity activity;

    public ExamCompareCallback(final ShowExamDataActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onActionClick()
    {
        if (ShowExamDataActivity.isDialogShowing(this.activity))
        {
            Toast.makeText(this.activity, this.activity.getString(R.string.exam_data_unavailable), Toast.LENGTH_SHORT).show();
            this.activity.finish();
        }
        else
        {
            final Intent intent = new Intent(this.activity, CompareExamActivity.class);
            intent.putExtra("member_id", ShowExamDataActivity.getMemberId(this.activity));
            // The flag defaults to false when the current intent has no IS_FEMALE_MEMBER extra.
            intent.putExtra("IS_FEMALE_MEMBER", this.activity.getIntent().getBooleanExtra("IS_FEMALE_MEMBER", false));
            this.activity.startActivity(intent);
        }
    }
}

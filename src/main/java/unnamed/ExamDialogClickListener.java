/*
 * Debounced click handler for the exam screen's dialog. When its code matches, ignoring case, the
 * string ExamDataCallback passes on failure, it reloads the exam data. In either case it then
 * dismisses the progress dialog.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.activity.ShowExamDataActivity;

public final class ExamDialogClickListener extends DebouncingOnClickListener
{
    final ShowExamDataActivity activity;
    final String code;

    public ExamDialogClickListener(final ShowExamDataActivity activity, final String code)
    {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void doClick(final View view)
    {
        if (this.code.equalsIgnoreCase("x8CmsLJ0RxhlVPKUlBWdXVqZ9SL7fo"))
        {
            ShowExamDataActivity.loadExamData(this.activity);
        }
        ShowExamDataActivity.getProgressDialog(this.activity).dismiss();
    }
}

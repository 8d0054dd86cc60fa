/*
 * Action that closes the exam data screen by finishing its activity when clicked, and does nothing
 * else.
 */
package unnamed;

import com.gardatix.dho.doc.activity.ShowExamDataActivity;

public final class ExamFinishCallback implements ActivityAction
{
    final ShowExamDataActivity activity;

    public ExamFinishCallback(final ShowExamDataActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onActionClick()
    {
        this.activity.finish();
    }
}

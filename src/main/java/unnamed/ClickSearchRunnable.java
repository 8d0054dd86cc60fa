/*
 * Opens the search screen's filter dropdown by calling performClick on its spinner whenever this
 * runnable is run.
 */
package unnamed;

import com.gardatix.dho.doc.activity.SearchMemberActivity;

public final class ClickSearchRunnable implements Runnable
{
    final SearchMemberActivity activity;

    public ClickSearchRunnable(final SearchMemberActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        SearchMemberActivity.getFilterSpinner(this.activity).performClick();
    }
}

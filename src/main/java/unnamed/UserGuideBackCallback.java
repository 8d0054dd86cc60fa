/*
 * Action that handles a click on the user guide screen as a back press by calling the activity's
 * onBackPressed.
 */
package unnamed;

import com.gardatix.dho.doc.activity.UserGuideActivity;

public final class UserGuideBackCallback implements ActivityAction
{
    final UserGuideActivity activity;

    public UserGuideBackCallback(final UserGuideActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onActionClick()
    {
        this.activity.onBackPressed();
    }
}

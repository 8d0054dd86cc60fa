/*
 * Action callback for the user-guide detail screen that runs the activity's normal back-press
 * handling when its action is clicked.
 */
package unnamed;

import com.gardatix.dho.doc.activity.DetailUserGuideActivity;

public final class BackPressCallback implements ActivityAction
{


    final DetailUserGuideActivity activity;

    public BackPressCallback(DetailUserGuideActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onActionClick()
    {
        activity.onBackPressed();
    }
}

/*
 * Action that finishes the settings activity when clicked, closing the screen without setting a
 * result.
 */
package unnamed;

import com.gardatix.dho.doc.activity.SettingActivity;

public final class SettingFinishCallback implements ActivityAction
{
    final SettingActivity activity;

    public SettingFinishCallback(final SettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onActionClick()
    {
        this.activity.finish();
    }
}

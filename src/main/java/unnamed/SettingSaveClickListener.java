/*
 * Debounced click handler that starts logout from settings. It sets the activity's logged-out flag
 * before calling performLogout, so further taps do nothing while that flag stays set.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.activity.SettingActivity;

public final class SettingSaveClickListener extends DebouncingOnClickListener
{
    final SettingActivity activity;

    public SettingSaveClickListener(final SettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void doClick(final View view)
    {
        if (!SettingActivity.isLoggedOut(this.activity))
        {
            SettingActivity.setLoggedOut(this.activity);
            SettingActivity.performLogout(this.activity);
        }
    }
}

/*
 * Action that runs the splash activity's onResume logic directly when executed, outside the normal
 * lifecycle callback.
 */
package unnamed;

import com.gardatix.dho.doc.activity.SplashActivity;

public final class SplashResumeCallback implements Action
{
    final SplashActivity activity;

    public SplashResumeCallback(final SplashActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void execute()
    {
        this.activity.onResume();
    }
}

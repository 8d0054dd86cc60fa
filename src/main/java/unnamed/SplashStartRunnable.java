/*
 * Runnable that moves the splash activity on to login by calling goToLogin when it runs.
 */
package unnamed;

import com.gardatix.dho.doc.activity.SplashActivity;

public final class SplashStartRunnable implements Runnable
{
    final SplashActivity activity;

    public SplashStartRunnable(final SplashActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        SplashActivity.goToLogin(this.activity);
    }
}

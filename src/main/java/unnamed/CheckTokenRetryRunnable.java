package unnamed;

import com.gardatix.dho.doc.activity.SplashActivity;

final class CheckTokenRetryRunnable implements Runnable
{
    final CheckTokenCallback owner;

    CheckTokenRetryRunnable(final CheckTokenCallback owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        // Retries checkLogin with the original token, then calls resetTokenLogin on the activity.
        SplashActivity.checkLogin(this.owner.activity, this.owner.token);
        SplashActivity.resetTokenLogin(this.owner.activity);
    }
}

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
        // Retries checkToken with the original token, then calls clearTokenLogin on the activity.
        SplashActivity.checkToken(this.owner.activity, this.owner.token);
        SplashActivity.clearTokenLogin(this.owner.activity);
    }
}

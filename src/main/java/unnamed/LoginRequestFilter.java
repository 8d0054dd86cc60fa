package unnamed;

import com.gardatix.dho.doc.activity.LoginActivity2;

/**
 * Logs each request it is given and accepts every one.
 */
public final class LoginRequestFilter implements amb
{


    final LoginActivity2 activity;

    public LoginRequestFilter(LoginActivity2 activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean a(alw<?> subject)
    {
        DebugLog.logDebug(LoginActivity2.getLogTag(), "onCreate()>>cancelAll()>>request running: " + subject.k.toString());
        // Always true, so every request passed in matches.
        return true;
    }
}

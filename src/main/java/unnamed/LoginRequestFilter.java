/*
 * Volley request filter for the login screen that logs each request's tag and returns true for
 * every one, so RequestQueue.cancelAll with this filter cancels every queued request.
 */
package unnamed;

import com.gardatix.dho.doc.activity.LoginActivity2;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public final class LoginRequestFilter implements RequestQueue.RequestFilter
{


    final LoginActivity2 activity;

    public LoginRequestFilter(LoginActivity2 activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean apply(Request<?> subject)
    {
        DebugLog.logDebug(LoginActivity2.getTag(), "onCreate()>>cancelAll()>>request running: " + subject.getTag().toString());
        return true;
    }
}

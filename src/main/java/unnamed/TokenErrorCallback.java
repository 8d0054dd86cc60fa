package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.gardatix.dho.doc.R;

/**
 * Outcome of reporting a forced logout. Reported or not, the session is over: the user is told
 * and logged out.
 */
public final class TokenErrorCallback implements ResultCallback {
    private final Context context;

    public TokenErrorCallback(Context context) {
        this.context = context;
    }

    @Override
    public final void onSuccess(String response) {
        endSession();
    }

    @Override
    public final void onFailure(int errorCode, String message, boolean isServerError) {
        endSession();
    }

    private void endSession() {
        Toast.makeText(context, R.string.kCsEcodeAuthTknExpr, Toast.LENGTH_LONG).show();
        AppUtility.logoutQuietly(context);
    }
}

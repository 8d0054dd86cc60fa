/*
 * Runs the chat SDK's account logout in doInBackground, then in onPostExecute on the main thread
 * dismisses the dialog if it is showing, starts the login screen and finishes the context when it
 * is an activity. The SDK's result code is only logged; the login screen opens whatever that code
 * is.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.quarovex.freeppsdk.FreeppSDK;
import com.gardatix.dho.doc.activity.LoginActivity2;

/**
 * Last step of a logout: signs the chat account out off the main thread, then closes the dialog
 * and opens the login screen as a new task.
 */
public final class LogoutTask extends AsyncTask<Object, Void, Integer> {
    private final Context context;
    private final int fragmentKey;
    private final LoadingDialog3 loadingDialog;

    public LogoutTask(Context context, int fragmentKey, LoadingDialog3 loadingDialog) {
        this.context = context;
        this.fragmentKey = fragmentKey;
        this.loadingDialog = loadingDialog;
    }

    @Override
    protected final Integer doInBackground(Object... params) {
        try {
            return FreeppSDK.getInstance().logoutAppAccount();
        } catch (Exception e) {
            DebugLog.logDebug("Utility", "LOGOUT freepp " + e.getMessage());
            // Any exception is turned into -1, so onPostExecute still runs and the user still
            // reaches the login screen.
            return -1;
        }
    }

    @Override
    protected final void onPostExecute(Integer result) {
        DebugLog.logDebug("Utility", "LOGOUT done, key " + fragmentKey + ", freepp " + result);
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // makeRestartActivityTask clears the existing task, so the back key cannot return to the
        // logged-in screens, and it can be started even from a context that is not an activity.
        Intent intent = Intent.makeRestartActivityTask(new ComponentName(context.getPackageName(), LoginActivity2.class.getName()));
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}

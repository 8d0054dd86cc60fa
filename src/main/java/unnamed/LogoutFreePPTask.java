/*
 * Runs the SDK account logout off the UI thread behind a loading dialog. The constructor shows the
 * dialog, and onPreExecute starts a 15-second LogoutTimeoutTimer. doInBackground calls
 * logoutAppAccount, and onPostExecute logs the result, dismisses the dialog and cancels the timer.
 * The timer and the task share progressDialog, so whichever finishes first closes it.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.CountDownTimer;

import com.quarovex.freeppsdk.FreeppSDK;
import com.gardatix.dho.doc.activity.LoginActivity2;

public final class LogoutFreePPTask extends AsyncTask {
    /**
     * Package-visible so LogoutTimeoutTimer can dismiss it if the timeout fires first.
     */
    LoadingDialog3 progressDialog;
    private Context context;
    private CountDownTimer countDownTimer;

    @Override
    protected final Object doInBackground(Object aobj[]) {
        return logoutFreePP();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        // doInBackground only returns logoutFreePP's Integer, so the cast holds; -99999 means the
        // SDK call threw.
        Integer integer = (Integer)obj;
        super.onPostExecute(integer);
        DebugLog.logDebug(LoginActivity2.getLogTag(), (new StringBuilder("LogoutFreePP>>onPostExecute>>integer: ")).append(integer).toString());
        try {
            // Guarded because dismiss can throw, for example when the dialog's window is no longer
            // attached; the timer may also have closed it already.
            progressDialog.dismiss();
        }
        catch(Exception e) {
        }
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Because the dialog is shown here rather than in onPreExecute, it appears as soon as the task
     * is built.
     */
    public LogoutFreePPTask(Context context1) {
        context = context1;
        progressDialog = new LoadingDialog3(context1);
        if(progressDialog != null && !progressDialog.isShowing()) {
            try {
                progressDialog.show();
            }
            catch(Exception e) { }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        countDownTimer = new LogoutTimeoutTimer(this);
        if(countDownTimer != null) {
            countDownTimer.start();
        }
    }

    /**
     * Any exception is logged and turned into the result -99999, so onPostExecute always receives
     * a number.
     */
    private static Integer logoutFreePP() {
        try {
            return FreeppSDK.getInstance().logoutAppAccount();
        }
        catch(Exception exception) {
            DebugLog.logInfo(LoginActivity2.getLogTag(), (new StringBuilder("LogoutFreePP>> error:")).append(exception.getMessage()).toString());
            return -99999;
        }
    }
}

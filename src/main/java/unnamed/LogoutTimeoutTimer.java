/*
 * One-shot 15-second timeout for LogoutFreePPTask, whose onTick does nothing. onFinish dismisses
 * the task's progress dialog only if the task is still RUNNING and the dialog is showing. This way
 * a slow logout does not leave the dialog up.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.CountDownTimer;

import com.gardatix.dho.doc.activity.LoginActivity2;

final class LogoutTimeoutTimer extends CountDownTimer {
    final LogoutFreePPTask task;

    LogoutTimeoutTimer(LogoutFreePPTask logoutfreepptask) {
        super(15000L, 15000L);
        task = logoutfreepptask;
    }

    @Override
    public final void onFinish() {
        DebugLog.logDebug(LoginActivity2.getLogTag(), "LogoutFreePP>>onPreExecute>>Finish Count down...");
        // A task that is no longer running has already reached onPostExecute, which closes the
        // dialog itself, so only the running case needs action here.
        if(task.getStatus() == AsyncTask.Status.RUNNING) {
            DebugLog.logDebug(LoginActivity2.getLogTag(), "LogoutFreePP>>onPreExecute>>Finish Count down>>AsyncTask.Status.RUNNING");
            if(task.progressDialog != null && task.progressDialog.isShowing()) {
                try {
                    task.progressDialog.dismiss();
                }
                catch(Exception e) { }
                return;
            }
        } else {
            DebugLog.logDebug(LoginActivity2.getLogTag(), "LogoutFreePP>>onPreExecute>>Finish Count down>>NOTTT RUNNING");
        }
    }

    @Override
    public final void onTick(long l) {
    }
}

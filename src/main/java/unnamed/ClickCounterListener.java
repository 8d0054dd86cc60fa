/*
 * Counts rapid taps on a login view. Taps no more than 300 ms apart extend a run, and the tenth
 * tap in a run sets the activity's long-press flag. Every tap also calls refreshPasswordVisibility
 * and then flips the show-password flag.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;

import com.gardatix.dho.doc.activity.LoginActivity2;

public final class ClickCounterListener implements View.OnClickListener {
    /**
     * The length of the current run of quick taps. It goes back to 0 after reaching 10 and to 1
     * when a gap exceeds 300 ms.
     */
    int clickCount;
    final LoginActivity2 activity;

    public ClickCounterListener(LoginActivity2 loginActivity2) {
        activity = loginActivity2;
        clickCount = 0;
    }

    @Override
    public final void onClick(View view) {
        LoginActivity2.setPressEndTime(activity, SystemClock.uptimeMillis());
        // Example: taps 250 ms apart keep adding to the count, while a 450 ms gap restarts it at 1
        // and clears the long-press flag.
        if(LoginActivity2.getPressEndTime(activity) - LoginActivity2.getLastTapTime(activity) <= 300L) {
            clickCount = 1 + clickCount;
            DebugLog.logDebug(LoginActivity2.getLogTag(), (new StringBuilder()).append("Alex clickCounter2 ").append(clickCount).toString());
            if(clickCount >= 10) {
                LoginActivity2.setLongPressTriggered(activity, true);
                clickCount = 0;
            }
        } else {
            clickCount = 1;
            LoginActivity2.setLongPressTriggered(activity, false);
        }
        // Stored after the comparison, so the next tap measures its gap from this one.
        LoginActivity2.setLastTapTime(activity, LoginActivity2.getPressEndTime(activity));
        LoginActivity2.refreshPasswordVisibility(activity);
        LoginActivity2.setShowPassword(activity, !LoginActivity2.isShowPassword(activity));
    }
}

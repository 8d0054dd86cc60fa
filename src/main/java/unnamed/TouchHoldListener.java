/*
 * Completes a tap-then-hold gesture on the login screen. A press held longer than 10 seconds,
 * released while ClickCounterListener's long-press flag is set, switches the server environment.
 * Any shorter or unflagged release clears the flag.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.gardatix.dho.doc.activity.LoginActivity2;

public final class TouchHoldListener implements View.OnTouchListener {
    final LoginActivity2 activity;

    public TouchHoldListener(LoginActivity2 loginActivity2) {
        activity = loginActivity2;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        switch(motionevent.getAction()) {
        // Action 0 is ACTION_DOWN, which records when the press started.
        case 0: // '\0'
            LoginActivity2.setPressStartTime(activity, System.currentTimeMillis());
            break;

        // Action 1 is ACTION_UP. For example, down at 0 and up at 10500 ms with the flag set
        // switches the environment, while up at 9000 ms clears the flag.
        case 1: // '\001'
            if(System.currentTimeMillis() - LoginActivity2.getPressStartTime(activity) > 10000L && LoginActivity2.isLongPressTriggered(activity)) {
                DebugLog.logDebug(LoginActivity2.getLogTag(), "HOLED > 10 secs");
                LoginActivity2.switchServerEnvironment(activity);
                // Only this case returns true and so consumes the release; every other event
                // returns false and continues through normal handling.
                return true;
            } else {
                LoginActivity2.setLongPressTriggered(activity, false);
                DebugLog.logDebug(LoginActivity2.getLogTag(), "HOLED < 5 secs");
                return false;
            }
        }
        return false;
    }
}

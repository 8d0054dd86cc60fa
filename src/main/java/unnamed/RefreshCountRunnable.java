/*
 * Runnable that resets the main activity's back-press count whenever it is above zero.
 */
package unnamed;

import com.gardatix.dho.doc.activity.MainActivity;

public final class RefreshCountRunnable implements Runnable {
    final MainActivity activity;

    public RefreshCountRunnable(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public final void run() {
        if(MainActivity.getBackPressCount(activity) > 0)
            MainActivity.resetBackPressCount(activity);
    }
}

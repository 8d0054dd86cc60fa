package com.quarovex.freeppsdk.timetick;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the time broadcasts (the minute tick, a set clock, a new time zone) and tells the
 * registered listener of each one.
 */
public class TimeChangeReceiver extends BroadcastReceiver {

    public interface TimeChangeListener {
        public void onTimeChange();
    }

    private volatile TimeChangeListener m_listener;

    /**
     * The last listener registered replaces any earlier one.
     */
    public void registListener(TimeChangeListener listener) {
        m_listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        TimeChangeListener listener = m_listener;
        if (listener != null && (Intent.ACTION_TIME_TICK.equals(action)
                || Intent.ACTION_TIME_CHANGED.equals(action)
                || Intent.ACTION_TIMEZONE_CHANGED.equals(action))) {
            listener.onTimeChange();
        }
    }
}

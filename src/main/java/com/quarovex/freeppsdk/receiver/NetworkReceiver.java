package com.quarovex.freeppsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Receives connectivity broadcasts and tells the registered listener of each one. The sticky
 * broadcast delivered right after registerReceiver counts as a change too.
 */
public class NetworkReceiver extends BroadcastReceiver {

    public interface NetWorkListener {
        public void onStatusChange();
    }

    private volatile NetWorkListener m_listener;

    /**
     * The last listener registered replaces any earlier one.
     */
    public void registListener(NetWorkListener listener) {
        m_listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetWorkListener listener = m_listener;
        if (listener != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            listener.onStatusChange();
        }
    }
}

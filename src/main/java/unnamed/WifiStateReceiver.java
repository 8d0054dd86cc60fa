/*
 * Broadcast receiver for the splash screen that checks Wi-Fi and network state on each broadcast.
 * When Wi-Fi is disabled (state 1, WIFI_STATE_DISABLED) and AppUtility reports no network, it logs
 * the no-connection message. In every other case, including state 3 (WIFI_STATE_ENABLED), it logs
 * nothing.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.SplashActivity;

public final class WifiStateReceiver extends BroadcastReceiver
{
    final SplashActivity activity;

    public WifiStateReceiver(final SplashActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent)
    {
        final WifiManager wifiManager = (WifiManager)context.getSystemService("wifi");
        if (wifiManager.getWifiState() != 3 && wifiManager.getWifiState() == 1 && !AppUtility.isNetworkAvailable(this.activity.getApplicationContext()))
        {
            DebugLog.logDebug("SplashActivity2", this.activity.getResources().getString(R.string.no_network_connection));
        }
    }
}

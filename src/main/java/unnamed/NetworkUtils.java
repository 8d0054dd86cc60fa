package unnamed;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network state and the device's own address.
 */
public final class NetworkUtils {

    /**
     * True when Wi-Fi or mobile data is connected.
     */
    public static boolean isConnected(Context context) {
        return AppUtility.isNetworkAvailable(context);
    }

    public static boolean isOnline(Context context) {
        return isConnected(context);
    }

    /**
     * The first IPv4 address of an interface that is up and not the loopback, or "" when there is
     * none. Sent as the client address with a captcha check.
     */
    public static String getIpAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}

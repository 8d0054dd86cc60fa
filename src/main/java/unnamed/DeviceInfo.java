package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.TypedValue;

import com.gardatix.dho.doc.HealthyApplication;

/**
 * Facts about the device and the installed app.
 */
public final class DeviceInfo {

    /**
     * The installed version name, or "" when it cannot be read.
     */
    public static String getVersionName() {
        try {
            Context context = HealthyApplication.getInstance();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName != null ? info.versionName : "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * True when the device runs at least the Android version the app is built for (its
     * minSdkVersion).
     */
    public static boolean isDeviceSupported(Context context) {
        int minSdk = Build.VERSION_CODES.JELLY_BEAN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            minSdk = context.getApplicationInfo().minSdkVersion;
        }
        return Build.VERSION.SDK_INT >= minSdk;
    }

    public static boolean isSimActive(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager != null && manager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * The SIM's country as an ISO code such as "vn", or "" when unknown.
     */
    public static String getSimCountryIso(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = manager != null ? manager.getSimCountryIso() : null;
        return iso != null ? iso : "";
    }

    /**
     * Converts a size in dp to whole pixels for this screen.
     */
    public static int convertDimension(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}

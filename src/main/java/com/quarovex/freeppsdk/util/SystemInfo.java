package com.quarovex.freeppsdk.util;

import android.os.Build;

/**
 * Facts about the device the app runs on.
 */
public class SystemInfo {

    public static String getDeviceModel() {
        return Build.MODEL;
    }
}

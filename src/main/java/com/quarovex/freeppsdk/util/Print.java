/*
 * Static wrappers that pass each call straight to the matching android.util.Log method with the
 * same tag and message.
 */
package com.quarovex.freeppsdk.util;

import android.util.Log;

/**
 * SDK logging, written to logcat.
 */
public class Print {

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    /**
     * Only the warning level has an overload that also logs a throwable's stack trace.
     */
    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}

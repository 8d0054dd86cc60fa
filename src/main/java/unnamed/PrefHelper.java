/*
 * Reads and writes typed values in one private SharedPreferences file, and exposes the key names
 * used for account, token and security entries. Every method opens the same file by name, so a
 * value written by one helper is read by another using the same key.
 */
package unnamed;

import android.content.Context;

public final class PrefHelper {
    public static String freePpAccountKey= "KEY_FREEPP_ACCOUNT";
    public static String ipcamAccountKey = "KEY_IPCAM_ACCOUNT";
    public static String accCreatedTimeKey = "KEY_ACC_CREATED_TIME";
    public static String doctorIdKey = "KEY_ID_DOCTOR";
    public static String emailKey = "email";
    public static String serverTimeKey = "KEY_SERVER_TIME";
    public static String customerServiceKey = "customer_service_object";
    public static String tokenKey = "KEY_TOKEN";
    public static String hashedPasswordSecurityKey = "PREF_PWD_HASHED_SECURITY";
    public static String emailSecurityKey = "PREF_EMAIL_SECURITY";

    public static void putStringPref(Context context, String pref, String txt) {
        // commit() writes to disk synchronously, so this and the other put and remove methods
        // block the calling thread until the write completes.
        context.getSharedPreferences("heathyd_v2", Context.MODE_PRIVATE)
                .edit()
                .putString(pref, txt).commit();
    }

    public static void putIntPref(Context context, String pref, int value) {
        context.getSharedPreferences("heathyd_v2", Context.MODE_PRIVATE)
                .edit()
                .putInt(pref, value).commit();
    }

    public static void putBooleanPref(Context context, String pref, boolean value) {
        context.getSharedPreferences("heathyd_v2", Context.MODE_PRIVATE)
                .edit()
                .putBoolean(pref, value).commit();
    }

    public static void putLongPref(Context context, String pref, long value) {
        context.getSharedPreferences("heathyd_v2", Context.MODE_PRIVATE)
                .edit()
                .putLong(pref, value).commit();
    }

    public static int getIntPref(Context context, String pref, int def) {
        // Reading a key that was stored with a different type throws ClassCastException rather
        // than returning def.
        return context.getSharedPreferences("heathyd_v2", Context.MODE_PRIVATE)
                .getInt(pref, def);
    }

    public static long getLongPref(Context context, String pref, long def) {
        return context.getSharedPreferences("heathyd_v2", Context.MODE_PRIVATE)
                .getLong(pref, def);
    }

    public static String getStringPref(Context context, String pref, String def) {
        return context.getSharedPreferences("heathyd_v2", Context.MODE_PRIVATE)
                .getString(pref, def);
    }

    public static boolean getBooleanPref(Context context, String pref) {
        // A missing key reads as false; unlike the other getters there is no default parameter.
        return context.getSharedPreferences("heathyd_v2", Context.MODE_PRIVATE)
                .getBoolean(pref, false);
    }

    public static void removePref(Context context, String pref) {
        // Removing a missing key has no effect; later reads return the caller's default.
        context.getSharedPreferences("heathyd_v2", Context.MODE_PRIVATE)
                .edit()
                .remove(pref).commit();
    }
}

package unnamed;

import android.content.Context;

/**
 * The session token and the credentials a silent re-login needs (ApiService.refreshAndRetry): the
 * login email (extra token) and the password hash (alt token), kept in the app preferences.
 */
public final class TokenStore {

    public static String getToken(Context context) {
        return PrefHelper.getStringPref(context, PrefHelper.tokenKey, "");
    }

    public static void saveToken(Context context, String token) {
        PrefHelper.putStringPref(context, PrefHelper.tokenKey, token);
    }

    public static String getAltToken(Context context) {
        return PrefHelper.getStringPref(context, PrefHelper.hashedPasswordSecurityKey, "");
    }

    public static void saveAltToken(Context context, String hash) {
        PrefHelper.putStringPref(context, PrefHelper.hashedPasswordSecurityKey, hash);
    }

    public static String getExtraToken(Context context) {
        return PrefHelper.getStringPref(context, PrefHelper.emailSecurityKey, "");
    }

    public static void saveExtraToken(Context context, String email) {
        PrefHelper.putStringPref(context, PrefHelper.emailSecurityKey, email);
    }

    /** Ends the session: the token and the stored credentials go. */
    public static void clear(Context context) {
        PrefHelper.removePref(context, PrefHelper.tokenKey);
        PrefHelper.removePref(context, PrefHelper.hashedPasswordSecurityKey);
        PrefHelper.removePref(context, PrefHelper.emailSecurityKey);
    }

    public static void clearTokens(Context context) {
        clear(context);
    }
}

package unnamed;

import android.content.Context;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;

/**
 * The two server environments (production and development) and the other addresses the app talks to.
 * Each address is a setting: the string resource of that name (res/values/config.xml), overridden by a
 * value stored under the same name in the "server_settings" preferences. The chosen environment is kept
 * in the app preferences under "DHO_SERVER_ENVIRONMENT" (true = development).
 */
public final class ServerEnvironment {
    /** Gates DebugLog. */
    public static boolean enabled;
    public static final String comeFromKey = "come_from";
    public static final String videoUriKey = "video_uri";
    public static final String settingsName = "server_settings";
    static final String envKey = "DHO_SERVER_ENVIRONMENT";

    public static String setting(Context context, String name, int resId) {
        return context.getSharedPreferences(settingsName, Context.MODE_PRIVATE).getString(name, context.getString(resId));
    }

    public static boolean isDevEnvironment(Context context) {
        return PrefHelper.getBooleanPref(context, envKey);
    }

    /** Switches to the other environment; the API base address and the hash keys follow it. */
    public static void toggleEnvironment(Context context) {
        PrefHelper.putBooleanPref(context, envKey, !isDevEnvironment(context));
        CryptoKeys.initKeys(context);
        HealthyApplication.getInstance().chatManager.baseUrl = getBaseUrl(context);
    }

    /** API base address of the current environment. */
    public static String getBaseUrl(Context context) {
        return isDevEnvironment(context) ? setting(context, "server_url_dev", R.string.server_url_dev)
                : setting(context, "server_url_prod", R.string.server_url_prod);
    }

    /** Web pages (terms, Q&A...) are served by the same server as the API. */
    public static String getWebUrl(Context context) {
        return getBaseUrl(context);
    }

    public static String getClinicApplicationUrl(Context context) {
        return getWebUrl(context) + "/clinic-application";
    }

    public static String getCaptchaTokenUrl(Context context) {
        return setting(context, "captcha_token_url", R.string.captcha_token_url);
    }

    public static String getCaptchaVerifyUrl(Context context) {
        return setting(context, "captcha_verify_url", R.string.captcha_verify_url);
    }

    /** Chat server address handed to the chat SDK as "rootcs". */
    public static String getServerIp(Context context) {
        return setting(context, "chat_server_address", R.string.chat_server_address);
    }

    public static String getApiKey(Context context) {
        return setting(context, "chat_app_key", R.string.chat_app_key);
    }

    /** No mock build exists. */
    public static boolean isMockMode() {
        return false;
    }
}

/*
 * Handles the app status reply on the main screen. Success records the current time as the last
 * upgrade check and stores server_time as the sync time. It also saves the change_pwd flag as a
 * boolean preference, then passes the app_status Android code and name to
 * AppUtility.checkAppUpgrade. Failures are ignored.
 */
package unnamed;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.activity.MainActivity;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpgradeCheckCallback implements ResultCallback {
    final MainActivity activity;

    public UpgradeCheckCallback(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public final void onFailure(int i, String s, boolean flag) {
    }

    @Override
    public final void onSuccess(String s) {
        // Stamped before parsing, so even a malformed reply counts as a completed check.
        PrefHelper.putLongPref(HealthyApplication.getInstance().getApplicationContext(), "PREF.LAST.LONGTIME.CHECK.UPGRADE.APP.VERSION", Calendar.getInstance().getTimeInMillis());
        try {
            JSONObject jsonobject = new JSONObject(s);
            long l = JsonUtils.getLong(jsonobject, "server_time");
            HealthyApplication.getInstance().setSyncTime(l);
            // Only the exact string "1" stores true; any other value, including an absent one,
            // stores false.
            PrefHelper.putBooleanPref(HealthyApplication.getInstance(), "KEY.CHANGE.PASSWORD", "1".equals(JsonUtils.getString(jsonobject, "change_pwd")));
            if(!jsonobject.isNull("app_status")) {
                JSONObject appStatus = jsonobject.optJSONObject("app_status");
                // getInt and getString throw when a field is missing, which lands in the catch and
                // skips the upgrade check.
                int i = appStatus.getInt("android_google_code");
                String s1 = appStatus.getString("android_google_name");
                if(AppUtility.checkAppUpgrade(activity, i, s1)) {
                    return;
                }
            }
            return;
        }
        catch(JSONException jsonexception) {
            jsonexception.printStackTrace();
            return;
        }
    }
}

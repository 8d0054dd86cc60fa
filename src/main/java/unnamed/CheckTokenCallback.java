/*
 * Handles the splash screen's token check response and decides where startup goes next. onSuccess
 * parses the JSON and stores the server time, charge rule status, password-change flag, stage,
 * customer service profile and default charges in the application or in preferences. It copies the
 * status strings and contact counts into the activity's presenter, then stops for an app upgrade,
 * loads app settings or syncs contacts. onFailure finishes the activity for four listed codes or
 * when no token login is active. Otherwise it posts CheckTokenRetryRunnable, which resends the
 * stored token.
 */
package unnamed;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.gardatix.dho.doc.R;
import com.google.gson.Gson;
import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.activity.SplashActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class CheckTokenCallback implements ResultCallback
{
    final SplashActivity activity;
    final String token;

    public CheckTokenCallback(final SplashActivity activity, final String token)
    {
        this.activity = activity;
        this.token = token;
    }

    @Override
    public final void onSuccess(final String s) {
        DebugLog.logDebug("SplashActivity2", "onSuccess: checkToken>>json: " + s);
        try {
            final JSONObject jsonObject = new JSONObject(s);
            final long long1 = JsonUtils.getLong(jsonObject, "server_time");
            HealthyApplication.getInstance().setSyncTime(long1);
            // getInt throws JSONException when charge_rule_status is missing or not numeric, which
            // sends the response to the catch block after server_time has already been saved.
            final int int1 = jsonObject.getInt("charge_rule_status");
            PrefHelper.putIntPref(this.activity, "charge_rule_status", int1);
            final boolean boolean1 = JsonUtils.getBoolean(jsonObject, "setting");
            // The flag is stored as true only for the exact string "1"; values such as "true" or "
            // 1" store false.
            PrefHelper.putBooleanPref(HealthyApplication.getInstance(), "KEY.CHANGE.PASSWORD", "1".equals(JsonUtils.getString(jsonObject, "change_pwd")));
            final String string = JsonUtils.getString(jsonObject, "stage");
            // An empty stage leaves the stored stage unchanged. A non-empty one is trimmed first,
            // so " 2 " stores 2, while a non-numeric value throws NumberFormatException, which the
            // JSONException catch does not handle.
            if (!TextUtils.isEmpty(string))
            {
                PrefHelper.putIntPref(SplashActivity.getContext(this.activity), "key.doctor.stage", Integer.parseInt(string.trim()));
            }
            final String string2 = JsonUtils.getString(jsonObject, "active_confirm");
            final String string3 = JsonUtils.getString(jsonObject, "inspection_status");
            final String string4 = JsonUtils.getString(jsonObject, "agree_status");
            DebugLog.logDebug("SplashActivity2", "inspection_status: " + string4);
            DebugLog.logDebug("SplashActivity2", "active_confirm: " + string2);
            DebugLog.logDebug("SplashActivity2", "inspection_status: " + string3);
            SplashActivity.getPresenter(this.activity).activeConfirm = string2;
            SplashActivity.getPresenter(this.activity).inspectionStatus = string3;
            SplashActivity.getPresenter(this.activity).agreeStatus = string4;
            // The profile is saved as Gson JSON under customerServiceKey only when cs_member is
            // present and not null; otherwise the stored profile is left as it was.
            if (!jsonObject.isNull("cs_member")) {
                final CustomerServiceProfile customerServiceProfile = new CustomerServiceProfile();
                final JSONObject optJSONObject = jsonObject.optJSONObject("cs_member");
                customerServiceProfile.id = JsonUtils.getString(optJSONObject, "id");
                customerServiceProfile.number = JsonUtils.getString(optJSONObject, "cs_number");
                customerServiceProfile.freeppId = JsonUtils.getString(optJSONObject, "freepp_id");
                final Gson gson = new Gson();
                DebugLog.logDebug("SplashActivity2", "customerServiceProfile: " + customerServiceProfile.toString());
                final String json = gson.toJson(customerServiceProfile);
                PrefHelper.putStringPref(SplashActivity.getContext(this.activity), PrefHelper.customerServiceKey, json);
            }
            if (!jsonObject.isNull("app_status")) {
                final JSONObject optJSONObject2 = jsonObject.optJSONObject("app_status");
                // getInt and getString throw when app_status lacks either field, ending the
                // handler in the catch block.
                final int int2 = optJSONObject2.getInt("android_google_code");
                final String string5 = optJSONObject2.getString("android_google_name");
                // When checkAppUpgrade returns true, onSuccess returns at once, skipping default
                // charges, contact counts and the settings or sync step.
                if (AppUtility.checkAppUpgrade(this.activity, int2, string5)) {
                    return;
                }
            }
            if (!jsonObject.isNull("default_charges")) {
                final String string6 = jsonObject.getString("default_charges");
                PrefHelper.putStringPref(SplashActivity.getContext(this.activity), "default_billing_rate", string6);
            }
            // optInt yields 0 for a missing or non-numeric field, so absent counts reach the
            // presenter as 0.
            final int optInt = jsonObject.optInt("contact_count");
            final int optInt2 = jsonObject.optInt("sync_contact_status");
            SplashActivity.getPresenter(this.activity).contactCount = optInt;
            SplashActivity.getPresenter(this.activity).syncContactStatus = optInt2;
            // Item lists 16 and 19 and the country list come from local storage; if any of them is
            // empty, the loadAppSettings path is forced.
            final ArrayList items = AppUtility.loadItems(SplashActivity.getContext(this.activity), 16);
            final ArrayList items2 = AppUtility.loadItems(SplashActivity.getContext(this.activity), 19);
            final List countries = AppUtility.loadCountries(SplashActivity.getContext(this.activity));
            // The country list counts as usable only if it is non-empty and its first entry has a
            // non-empty code; later entries are not checked.
            final boolean b = !CollectionUtils.isNullOrEmpty(countries) && !TextUtils.isEmpty(((CountryInfo) countries.get(0)).countryCode);
            // The "setting" flag or any missing cached data routes through loadAppSettings with false;
            // otherwise syncContacts is called.
            if (boolean1 || CollectionUtils.isNullOrEmpty(items2) || CollectionUtils.isNullOrEmpty(items) || !b) {
                SplashActivity.getPresenter(this.activity).loadAppSettings(SplashActivity.getContext(this.activity), false);
            }
            else {
                SplashActivity.getPresenter(this.activity).syncContacts();
            }
        }
        catch (JSONException ex) {
            // Parse errors show a toast and submit an error task, and the splash screen stays
            // open; coming back to it checks the token again.
            ex.printStackTrace();
            SplashActivity.clearTokenLogin(this.activity);
            Toast.makeText(SplashActivity.getContext(this.activity), this.activity.getString(R.string.splash_token_parse_error), Toast.LENGTH_SHORT).show();
            AppUtility.submitTask(this.activity, "Splash Screen", "CheckToken_ParseJson_Error");
        }
    }

    @Override
    public final void onFailure(final int n, final String s, final boolean b)
    {
        DebugLog.logDebug("SplashActivity2", "onWSError: checkToken error_code:" + n + ", message:" + s);
        // These four codes finish the activity at once, with no toast and no retry.
        if (n == 17042018 || n == 18042018 || n == 19042018 || n == 20042018)
        {
            this.activity.finish();
            return;
        }
        // The error toast needs both the caller's show flag and an active token login.
        if (b && SplashActivity.isTokenLogin(this.activity))
        {
            ToastUtils.showErrorToast(SplashActivity.getContext(this.activity), n, s);
        }
        if (SplashActivity.isTokenLogin(this.activity))
        {
            // new Handler() binds to the current thread's Looper, so this must run on a thread
            // that has one, such as the main thread; the retry fires 200 ms later.
            new Handler().postDelayed(new CheckTokenRetryRunnable(this), 200L);
        }
        else
        {
            this.activity.finish();
        }
    }
}

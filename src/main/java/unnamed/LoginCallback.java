/*
 * Handles the login response for the hash passed in by LoginHashCallback. On success it reads the
 * account fields, stage, status strings, customer service member and contact counts, and stops
 * early when an upgrade is required or parsing fails. Otherwise it saves the token and account
 * data to preferences and starts loadAppSettings with contact sync enabled. On failure it
 * dismisses progress, shows an error toast only when the html flag is set, and forwards the error
 * unless the status is one of the three listed.
 */
package unnamed;

import com.google.gson.Gson;
import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginCallback implements ResultCallback {
  final LoginHashCallback parent;
  /**
   * Holds the hash that LoginHashCallback logged in with, not the account name; it is stored with
   * saveAltToken.
   */
  final String account;

  LoginCallback(LoginHashCallback h, String a) {
    parent = h;
    account = a;
  }

  @Override
  public final void onFailure(int status, String error, boolean html) {
    DebugLog.logDebug(AppSyncController.TAG, "LOGIN Fail: error_code: " + status + ", message: " + error);
    parent.owner.showProgress(parent.owner.activity, null);
    if (html) {
      ToastUtils.showErrorToast(parent.owner.activity, status, error);
    }
    if (status != 17042018 && status != 18042018 && status != 19042018) {
      if (parent.owner.errorListener != null) {
        parent.owner.errorListener.onError(error);
      }
    }
  }

  @Override
  public final void onSuccess(String data) {
    DebugLog.logDebug(AppSyncController.TAG, "Success");
    // Both values are stored before parsing, so they persist even if the response turns out
    // malformed.
    TokenStore.saveExtraToken(parent.owner.activity, parent.owner.loginAccount);
    TokenStore.saveAltToken(parent.owner.activity, account);
    String token, freePPAccount, ipcamAccount, ownerId, createdTime, agreeStatus, activeConfirm, inspectionStatus;
    boolean changePassword = false;
    CustomerServiceProfile customerServiceProfile = new CustomerServiceProfile();
    int stage;
    AppSyncController ap = parent.owner;
    try {
      JSONObject jObject = new JSONObject(data);
      {
        // Server time is recorded before the other fields are read.
        long serverTime = JsonUtils.getLong(jObject, "server_time");
        HealthyApplication.getInstance().setSyncTime(serverTime);
      }
      token = JsonUtils.getString(jObject, "token");
      freePPAccount = JsonUtils.getString(jObject, "freepp_account");
      ipcamAccount = JsonUtils.getString(jObject, "ipcam_account");
      ownerId = JsonUtils.getString(jObject, "id");
      stage = Integer.valueOf(JsonUtils.getString(jObject, "stage"));
      createdTime = JsonUtils.getString(jObject, "created_time");
      // The three status strings go straight onto the controller, so a later parse failure leaves
      // them updated while nothing else is saved.
      ap.agreeStatus = JsonUtils.getString(jObject, "agree_status");
      ap.activeConfirm = JsonUtils.getString(jObject, "active_confirm");
      ap.inspectionStatus = JsonUtils.getString(jObject, "inspection_status");
      changePassword = "1".equals(JsonUtils.getString(jObject, "change_pwd"));
      // default_charges and cs_member are optional; when cs_member is absent, an empty
      // CustomerServiceProfile is still serialized and saved below.
      if (!jObject.isNull("default_charges")) {
        String defaultRate = jObject.getString("default_charges");
        PrefHelper.putStringPref(ap.activity, "default_billing_rate", defaultRate);
      }
      if (!jObject.isNull("cs_member")) {
        JSONObject csJsonObject = jObject.optJSONObject("cs_member");
        customerServiceProfile.id = JsonUtils.getString(csJsonObject, "id");
        customerServiceProfile.number = JsonUtils.getString(csJsonObject, "cs_number");
        customerServiceProfile.freeppId = JsonUtils.getString(csJsonObject, "freepp_id");
      }
      if (!jObject.isNull("app_status")) {
        JSONObject versionObject = jObject.optJSONObject("app_status");
        DebugLog.logDebug(AppSyncController.TAG, "versionObject: " + versionObject.toString());
        int serverVersionCode = versionObject.getInt("android_google_code");
        String serverVersionName = versionObject.getString("android_google_name");
        // When checkAppUpgrade reports an upgrade, the flow stops after dismissing progress, and
        // no login data is saved.
        boolean isUpgrade = AppUtility.checkAppUpgrade(ap.activity, serverVersionCode, serverVersionName);
        if (isUpgrade) {
          ap.showProgress(ap.activity, null);
          return;
        }
      }
      // optInt yields 0 for an absent key, which keeps needsSyncAppData from starting a sync.
      ap.contactCount = jObject.optInt("contact_count");
      ap.syncContactStatus = jObject.optInt("sync_contact_status");
    } catch (JSONException e) {
      AppSyncController ap2 = parent.owner;
      ap2.showProgress(ap2.activity, null);
      e.printStackTrace();
      Toast.makeText(ap.activity, ap.activity.getString(R.string.msg_server_error), Toast.LENGTH_SHORT).show();
      return;
    }

    DoctorProfile doctorProfile = ProfileManager.getInstance().profile;
    // A cached profile for a different account id is cleared, so checkDoctorProfile fetches the
    // new one instead of reusing it.
    if (doctorProfile != null && !doctorProfile.id.equals(ownerId)) {
      ProfileManager.getInstance().setProfile(ap.activity, null);
    }
    HealthyApplication.getInstance().needsRefresh = false;
    HealthyApplication.isDebugMode = false;
    TokenStore.saveToken(ap.activity, token);
    PrefHelper.putStringPref(ap.activity, PrefHelper.freePpAccountKey, freePPAccount);
    PrefHelper.putStringPref(ap.activity, PrefHelper.ipcamAccountKey, ipcamAccount);
    HealthyApplication.getInstance().setMyFreePpId(ownerId);
    PrefHelper.putStringPref(ap.activity, PrefHelper.accCreatedTimeKey, createdTime);
    PrefHelper.putBooleanPref(HealthyApplication.getInstance(), "KEY.CHANGE.PASSWORD", changePassword);
    String json = new Gson().toJson(customerServiceProfile);
    PrefHelper.putStringPref(ap.activity, PrefHelper.customerServiceKey, json);
    PrefHelper.putIntPref(ap.activity, "key.doctor.stage", stage);
    DebugLog.logDebug(AppSyncController.TAG, "------ stage : " + stage);

    // true makes AppSettingCallback go on to syncContacts once the settings are saved.
    ap.loadAppSettings(ap.activity, true);
  }
}

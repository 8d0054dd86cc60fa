/*
 * Drives the startup sequence after sign-in: the login response, the app settings download, the
 * doctor profile fetch, an optional paged contact sync, and finally the choice of first screen.
 * Each step is an asynchronous API call, and in the callback classes shown here that callback
 * calls the next method on this controller. The controller and its callbacks share its fields,
 * such as the login status strings, the contact counts and the sync counters. The sequence ends
 * when the observer registered in finishStartup receives the ready or restart intent.
 * navigateToStartScreen then launches an activity and finishes the current one. One progress
 * dialog and one sync dialog are held here and reused across the steps.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.ApplicationFormActivity;
import com.gardatix.dho.doc.activity.ChangePasswordActivity;
import com.gardatix.dho.doc.activity.MainActivity;
import com.gardatix.dho.doc.activity.TermsOfServiceActivity;
import com.gardatix.dho.doc.chat.service.FreePPReceiver;
import com.gardatix.dho.doc.utility.SyncAppDataDialog;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppSyncController implements Observer {

  /**
   * Log tag that the callback classes also use as AppSyncController.TAG.
   */
  static final String TAG = "deb";
  /**
   * True when a contact sync began with no local chat users; set in needsSyncAppData.
   */
  boolean syncFromScratch;
  public String loginAccount;
  public HashCallback loginListener;
  /**
   * Taken from the login response; hasDuplicateContact treats any value other than 2 as
   * incomplete. It is reset to -1 after a sync.
   */
  public int syncContactStatus;
  /**
   * Mode passed to getContactedList; needsSyncAppData sets it to 1, and -1 means no sync is
   * running.
   */
  int syncMode;
  int syncBatchSize;
  /**
   * Server-side contact total from the login response. A sync only starts when it is above zero
   * and above the local count, so resetting it to -1 prevents a repeat sync.
   */
  public int contactCount;
 /**
  * Extra rows added to the page size when some contacts already exist locally.
  */
 private final int batchLimit = 20;
  /**
   * Number of contacts missing locally when the sync started; it is the progress denominator.
   */
  private int countMissSync;
  /**
   * Contacts synced so far; runSyncAppData ends the sync once this reaches countMissSync.
   */
  int countSuccessSync;
  public JsonResultCallback errorListener;
  SyncAppDataDialog syncDialog;
  private LoadingDialog3 loadingDialog;
  public Activity activity;
  int retryCount = 0;

  /**
   * LoginHashCallback reads loginAccount and activity from this controller when a hash arrives, so
   * loginAccount must be set before a hash is passed to loginListener.
   */
  public AppSyncController(Activity a) {
    loginListener = new LoginHashCallback(this);
    activity = a;
  }

  /**
   * Written by LoginCallback and read by navigateToStartScreen; the empty defaults let the trim
   * and equals calls run before any login.
   */
  public String agreeStatus = "";
  public String activeConfirm = "";
  public String inspectionStatus = "";

  /** Whether local contacts contain duplicates or the server-side contact sync is not complete */
  private boolean hasDuplicateContact() {
    boolean duplicateContact = UserDao.hasDuplicateUids(activity, HealthyApplication.getInstance().getMyFreePpId());
    DebugLog.logInfo(TAG, "hasSyncContact duplicateContact: " + duplicateContact + ", syncContactStatus: " + syncContactStatus);
    return duplicateContact || syncContactStatus != 2;
  }

  /**
   * Sets every counter to -1, the idle value. contactCount -1 keeps needsSyncAppData from starting
   * another sync, and syncContactStatus -1 makes hasDuplicateContact report true.
   */
  private void resetSyncCounters() {
    contactCount = -1;
    syncContactStatus = -1;
    syncMode = -1;
    syncBatchSize = -1;
    countMissSync = -1;
    countSuccessSync = -1;
  }

  /**
   * Fetches app settings from the API.
   */
  public final void loadAppSettings(Context context, boolean isSyncContact) {
    // The same token is handed to the callback, so the follow-up updateSetting call uses it too.
    String token = TokenStore.getToken(context);
    ApiService.getAppSetting(context, token,new AppSettingCallback(this, context, token, isSyncContact));
  }
  /**
   * Parses the app settings JSON response and saves all data.
   *
   * @return true if settings were parsed and saved successfully
   */
  final boolean parseAndSaveSettings(Context context, String response) {
    // Lists are filled inside the try and saved only after every section has parsed. A missing key
    // or a wrong type in any section throws JSONException, and then nothing is stored.
    ArrayList<SettingObject> languageItems = new ArrayList<>();
    ArrayList<SettingObject> countryItems = new ArrayList<>();
    ArrayList<SettingObject> divisionItems = new ArrayList<>();
    ArrayList<CountryInfo> countryList = new ArrayList<>();
    ArrayList<SettingObject> eduItems = new ArrayList<>();
    ArrayList<SettingObject> occupationItems = new ArrayList<>();
    ArrayList<SettingObject> countryCodeItems = new ArrayList<>();
    ArrayList<SettingObject> doctorStatusItems = new ArrayList<>();
    ArrayList<LocalizedGeneralItem> personalHistoryItems = new ArrayList<>();
    ArrayList<LocalizedGeneralItem> familyHistoryItems = new ArrayList<>();
    ArrayList<LocalizedGeneralItem> medicationItems = new ArrayList<>();
    ArrayList<SettingObject> timeZoneItems = new ArrayList<>();
    ArrayList<SettingObject> patientConsultationItems = new ArrayList<>();

    try {
      JSONObject settingsObject = new JSONObject(response);

      // Placeholder with id 0, in six languages; it is placed first in the education and
      // occupation lists only.
      final SettingObject defaultItem = new SettingObject(0, "Please select one", "請選擇", "请选择", "一つを選択してください", "Vui lòng chọn một", "Por favor, seleccione uno");

      JSONArray patientConsultations = settingsObject.getJSONArray("consultation_status");
      for (int i = 0; i < patientConsultations.length(); i++) {
        JSONObject object = patientConsultations.getJSONObject(i);
        patientConsultationItems.add(new SettingObject(object.getInt("id"), object.getString("eng"), object.getString("tcn"), object.getString("scn"), object.getString("jpn"), object.getString("vie"), object.getString("esp")));
      }

      JSONArray divisionArray = settingsObject.getJSONArray("division");
      for (int i = 0; i < divisionArray.length(); i++) {
        JSONObject divisionObject = divisionArray.getJSONObject(i);
        divisionItems.add(new SettingObject(divisionObject.getInt("id"), divisionObject.getString("eng"), divisionObject.getString("tcn"), divisionObject.getString("scn"), divisionObject.getString("jpn"), divisionObject.getString("vie"), divisionObject.getString("esp")));
      }

      JSONArray languageArray = settingsObject.getJSONArray("language");
      for (int i = 0; i < languageArray.length(); i++) {
        JSONObject languageObject = languageArray.getJSONObject(i);
        languageItems.add(new SettingObject(languageObject.getInt("id"), languageObject.getString("eng"), languageObject.getString("tcn"), languageObject.getString("scn"), languageObject.getString("jpn"), languageObject.getString("vie"), languageObject.getString("esp")));
      }

      JSONArray countryArray = settingsObject.getJSONArray("country");
      for (int i = 0; i < countryArray.length(); i++) {
        JSONObject countryObject = countryArray.getJSONObject(i);
        countryItems.add(new SettingObject(countryObject.getInt("id"), countryObject.getString("eng"), countryObject.getString("tcn"), countryObject.getString("scn"), countryObject.getString("jpn"), countryObject.getString("vie"), countryObject.getString("esp")));
        // The same country id yields a second entry whose text in every language slot is the
        // country code; this is saved as a separate list.
        countryCodeItems.add(new SettingObject(countryObject.getInt("id"), countryObject.getString("country_code"), countryObject.getString("country_code"), countryObject.getString("country_code"), countryObject.getString("country_code"), countryObject.getString("country_code"), countryObject.getString("country_code")));
      }

      // The country array is read again to build full CountryInfo records from each JSON object.
      JSONArray countryArray2 = settingsObject.getJSONArray("country");
      for (int i = 0; i < countryArray2.length(); i++) {
        JSONObject countryObject = countryArray2.getJSONObject(i);
        CountryInfo itemCountry2 = new CountryInfo(countryObject);
        countryList.add(itemCountry2);
      }

      JSONArray educationArray = settingsObject.getJSONArray("education");
      eduItems.add(defaultItem);
      for (int j = 0; j < educationArray.length(); j++) {
        JSONObject eduObject = educationArray.getJSONObject(j);
        eduItems.add(new SettingObject(eduObject.getInt("id"), eduObject.getString("eng"), eduObject.getString("tcn"), eduObject.getString("scn"), eduObject.getString("jpn"), eduObject.getString("vie"), eduObject.getString("esp")));
      }

      JSONArray occupationArray = settingsObject.getJSONArray("occupation");
      occupationItems.add(defaultItem);
      for (int j = 0; j < occupationArray.length(); j++) {
        JSONObject occObject = occupationArray.getJSONObject(j);
        occupationItems.add(new SettingObject(occObject.getInt("id"), occObject.getString("eng"), occObject.getString("tcn"), occObject.getString("scn"), occObject.getString("jpn"), occObject.getString("vie"), occObject.getString("esp")));
      }

      JSONArray doctorStatusArray = settingsObject.getJSONArray("doctor_status");
      for (int i = 0; i < doctorStatusArray.length(); i++) {
        JSONObject dStatusObject = doctorStatusArray.getJSONObject(i);
        doctorStatusItems.add(new SettingObject(dStatusObject.getInt("id"), dStatusObject.getString("eng"), dStatusObject.getString("tcn"), dStatusObject.getString("scn"), dStatusObject.getString("jpn"), dStatusObject.getString("vie"), dStatusObject.getString("esp")));
      }

      JSONArray personalHistoryArray = settingsObject.getJSONArray("personal_history");
      for (int i = 0; i < personalHistoryArray.length(); i++) {
        JSONObject pHistoryObject = personalHistoryArray.getJSONObject(i);
        // History and medication entries keep string ids, so they use LocalizedGeneralItem rather
        // than SettingObject.
        personalHistoryItems.add(new LocalizedGeneralItem(pHistoryObject.getString("id"), pHistoryObject.getString("eng"), pHistoryObject.getString("tcn"), pHistoryObject.getString("scn"), pHistoryObject.getString("jpn"), pHistoryObject.getString("vie"), pHistoryObject.getString("esp")));
      }

      JSONArray familyHistoryArray = settingsObject.getJSONArray("family_history");
      for (int i = 0; i < familyHistoryArray.length(); i++) {
        JSONObject fHistoryObject = familyHistoryArray.getJSONObject(i);
        familyHistoryItems.add(new LocalizedGeneralItem(fHistoryObject.getString("id"), fHistoryObject.getString("eng"), fHistoryObject.getString("tcn"), fHistoryObject.getString("scn"), fHistoryObject.getString("jpn"), fHistoryObject.getString("vie"), fHistoryObject.getString("esp")));
      }

      JSONArray medicationArray = settingsObject.getJSONArray("medications_health_supplement");
      for (int i = 0; i < medicationArray.length(); i++) {
        JSONObject medicationObject = medicationArray.getJSONObject(i);
        medicationItems.add(new LocalizedGeneralItem(medicationObject.getString("id"), medicationObject.getString("eng"), medicationObject.getString("tcn"), medicationObject.getString("scn"), medicationObject.getString("jpn"), medicationObject.getString("vie"), medicationObject.getString("esp")));
      }

      JSONArray timeZoneArray = settingsObject.getJSONArray("time_zone");
      for (int i = 0; i < timeZoneArray.length(); i++) {
        JSONObject timeZoneObject = timeZoneArray.getJSONObject(i);
        // Each time zone item gets its id from DateTimeUtils.parseHhmm applied to the zone string,
        // and keeps the label and the raw zone alongside it.
        timeZoneItems.add(new SettingObject(DateTimeUtils.parseHhmm(timeZoneObject.getString("zone")), timeZoneObject.getString("label"), timeZoneObject.getString("zone")));
      }

    } catch (JSONException jsonException) {
      DebugLog.logDebug(TAG, "Error parse app settings JSONException" + jsonException.getMessage());
      jsonException.printStackTrace();
      // Only dismisses the progress dialog; AppSettingCallback then shows the server-error toast
      // and reports the parse error.
      showProgress(activity, null);
      return false;
    }

    // Each list goes under its own numeric slot; eduItems and occupationItems carry the
    // placeholder at index 0.
    AppUtility.saveCountryItems(context, patientConsultationItems, 19);
    AppUtility.saveCountryItems(context, countryItems, 1);
    AppUtility.saveCountryItems(context, languageItems, 0);
    AppUtility.saveCountryItems(context, divisionItems, 2);
    AppUtility.saveCountryList(context, countryList);
    AppUtility.saveCountryItems(context, null, 3);
    AppUtility.saveCountryItems(context, eduItems, 7);
    AppUtility.saveCountryItems(context, occupationItems, 8);
    AppUtility.saveCountryItems(context, countryCodeItems, 10);
    AppUtility.saveCountryItems(context, doctorStatusItems, 11);
    AppUtility.saveSelectableZones(context, personalHistoryItems, 13);
    AppUtility.saveSelectableZones(context, familyHistoryItems, 14);
    AppUtility.saveSelectableZones(context, medicationItems, 15);
    AppUtility.saveCountryItems(context, timeZoneItems, 16);
    DebugLog.logDebug(TAG, "save setting done");
    return true;
  }

  /**
   * Shows or dismisses a loading progress dialog.
   *
   * @param context the context to show the dialog in; null to dismiss
   * @param message the message to display; null to dismiss
   */
  public final void showProgress(Context context, String message) {
    // A null message or a null context means dismiss, which does nothing when no dialog is
    // showing.
    if (message == null || context == null) {
      if (loadingDialog != null && loadingDialog.isShowing()) {
        loadingDialog.dismiss();
      }
      return;
    }
    // A dialog already on screen is left as it is, so a new message is ignored until it is
    // dismissed.
    if (loadingDialog == null || !loadingDialog.isShowing()) {
      // Created once and reused; setCancelable(false) stops the back key from closing it.
      if (loadingDialog == null) {
        loadingDialog = new LoadingDialog3(context);
        loadingDialog.setCancelable(false);
      }
      // An empty message shows the dialog without changing its current text.
      if (!message.isEmpty()) {
        loadingDialog.setMessage(message);
      }
      loadingDialog.show();
    }
  }

  /**
   * Checks if doctor profile is loaded, fetches it from API if not.
   */
  public final void checkDoctorProfile() {
    // A profile already held by ProfileManager skips the request and goes straight to
    // finishStartup; otherwise DoctorProfileCallback continues the sequence.
    if (null == ProfileManager.getInstance().profile) {
      DebugLog.logDebug(TAG, "------ DoctorManagerImp.getInstance().getDoctorProfile(mContext) == null");
      ApiService.getProfileDoctor(activity, TokenStore.getToken(activity), new DoctorProfileCallback(this), false);
    } else {
      DebugLog.logDebug(TAG, "------ DoctorManagerImp.getInstance().getDoctorProfile(mContext) not null");
      finishStartup();
    }
  }

  /**
   * Navigates to the start screen matching the doctor's stage and agreement status.
   */
  private void navigateToStartScreen() {
    // Stops observing service intents before leaving, since both the ready intent and the restart
    // intent lead here.
    FreePPReceiver.unregisterObserver(this);
    if (HealthyApplication.getInstance().isRestarting) {
      HealthyApplication.getInstance().isRestarting = false;
    }
    HealthyApplication.getInstance().isLoggedIn = false;
    FileHelper.clearCache(activity);
    // The stage defaults to 3 when LoginCallback never stored one, which routes to MainActivity.
    int doctorStage = PrefHelper.getIntPref(activity, "key.doctor.stage", 3);
    DebugLog.logDebug(TAG, "STAGE: " + doctorStage + ", agree_status: " + agreeStatus + ", inspection: " + inspectionStatus + ", active_confirm: " + activeConfirm);
    final Intent i;
    // Checks run in a fixed order. A pending password change wins over everything; then any stage
    // other than 3 goes to the application form or the terms screen; stage 3 goes to the main
    // screen.
    if (PrefHelper.getBooleanPref(HealthyApplication.getInstance(), "KEY.CHANGE.PASSWORD")) {
      i = new Intent(activity, ChangePasswordActivity.class);
    } else if (doctorStage != 3) {
      // Example: stage 2 with agreeStatus " 1 " goes to ApplicationFormActivity, and so does stage
      // 2 with agreeStatus 0, inspectionStatus 3 and activeConfirm 0. Stage 2 with agreeStatus 0
      // and inspectionStatus 2 goes to TermsOfServiceActivity.
      if (agreeStatus.trim().equalsIgnoreCase("1") || (inspectionStatus.equals("3") && activeConfirm.equals("0"))) {
        // makeRestartActivityTask clears the existing task, so the new screen becomes its root.
        i = Intent.makeRestartActivityTask(
          new ComponentName(activity.getPackageName(), ApplicationFormActivity.class.getName()));
        i.putExtra("need_show_activation_dialog", activeConfirm);
        i.putExtra("inspection_status", inspectionStatus);
      } else {
        i = new Intent(activity, TermsOfServiceActivity.class);
      }
    } else {
      // Entering the main screen clears the app-level item cache, the notification records and the
      // pending objects.
      HealthyApplication ap = HealthyApplication.getInstance();
      if (ap != null) {
        ap.itemInfoCache.clear();
        ap.notificationRecords = null;
        ap.pendingObjects = null;
      }
      i = Intent.makeRestartActivityTask(new ComponentName(activity.getPackageName(), MainActivity.class.getName()));
      i.putExtra(ServerEnvironment.comeFromKey, 0);
      i.putExtra("need_show_activation_dialog", activeConfirm);
      i.putExtra("inspection_status", inspectionStatus);
    }
    // The current activity is finished after the start, on every route.
    activity.startActivity(i);
    activity.finish();
  }

  /**
   * Finishes the startup sequence after profile is loaded.
   */
  final void finishStartup() {
    // Migration runs on every call, before any contact count or deletion in needsSyncAppData.
    AppDbHelper.migrateTables(activity);
    // When a contact sync starts, this returns without registering the observer or restarting the
    // service.
    if (needsSyncAppData()) {
      return;
    }
    try {
      // Failures here are logged and ignored, so startup still reaches the service restart.
      int rows = MessageDao.markInterruptedAsFailed(activity);
      DebugLog.logDebug(TAG, "update all errror msg: " + rows);
    } catch (Exception e) {
      DebugLog.logDebug(TAG, "Error when update all errror msg");
    }
    // Registered before the service restart, so the ready or restart-app intent reaches update,
    // which then navigates.
    FreePPReceiver.registerObserver(this);
    FreePPManager.getInstance(activity);
    FreePPManager.restartService(activity, false, TAG);
  }

  /**
   * Cleans up local contacts and starts the app data sync when contacts are missing locally.
   *
   * @return true if sync was started
   */
  private boolean needsSyncAppData() {
    DebugLog.logInfo(TAG, "needSyncAppData syncContactStatus: " + syncContactStatus);
    DebugLog.logInfo(TAG, "needSyncAppData contactCount: " + contactCount);
    DebugLog.logInfo(TAG, "needSyncAppData hasVersionUserGroupType: " + HealthyApplication.getInstance().hasUserGroupType());
    int myFreePpId = HealthyApplication.getInstance().getMyFreePpId();
    // Without a user group type every local user is deleted, so the local count below is taken
    // from an emptied table.
    if (!HealthyApplication.getInstance().hasUserGroupType()) {
      int deleteAllRec = UserDao.deleteAllUsers(activity.getApplicationContext());
      DebugLog.logInfo(TAG, "needSyncAppData deleteAllRec: " + deleteAllRec);
    } else if (hasDuplicateContact()) {
      int deleteRowsDuplicateUser = UserDao.removeDuplicateUsers(activity.getApplicationContext(), myFreePpId);
      DebugLog.logInfo(TAG, "needSyncAppData deleteRowsDuplicateUser: " + deleteRowsDuplicateUser);
    }
    // Example: a server count of 50 with 30 local gives syncFromScratch false, page size 50 - 30 +
    // 20 = 40 and countMissSync 20. With 0 local it gives syncFromScratch true, page size -1 and
    // countMissSync 50. A local count equal to or above the server count starts nothing and
    // returns false.
    if (contactCount > 0) {
      int contactCountLocal = (int) UserDao.countChatUsers(activity.getApplicationContext(), myFreePpId);
      DebugLog.logInfo(TAG, "needSyncAppData contactCountLocal: " + contactCountLocal);
      if (contactCount > contactCountLocal) {
        syncFromScratch = contactCountLocal <= 0;
        syncBatchSize = contactCountLocal > 0 ? contactCount - contactCountLocal + batchLimit : -1;
        countMissSync = contactCount - contactCountLocal;
        countSuccessSync = 0;
        syncMode = 1;
        // The progress dialog is dismissed because the sync dialog takes its place.
        showProgress(activity, null);
        runSyncAppData();
        return true;
      }
    }
    return false;
  }

  /**
   * Syncs app data (contacts/users) from the API, one page at a time.
   */
  final void runSyncAppData() {
    DebugLog.logInfo(TAG, "syncAppData countSuccessSyncAppData: " + countSuccessSync);
    DebugLog.logInfo(TAG, "syncAppData countMissSyncAppData: " + countMissSync);
    // The sync dialog is created on first use and shown when hidden, so repeated page calls reuse
    // one dialog.
    if(syncDialog == null){
      syncDialog = new SyncAppDataDialog(activity);
    }
    if(!syncDialog.isShowing()){
      syncDialog.show();
    }
    // Percentage of missing contacts synced so far; for example, 5 of 20 gives 25.
    final int progress = Math.round(countSuccessSync * 1f / (countMissSync * 1f) * 100);
    syncDialog.updateProgress(progress);
    // When enough contacts have arrived, the sync is marked done, the counters return to -1 and
    // the profile update goes through DataSyncCallback. Otherwise the next page is requested with
    // the current mode and page size through ContactSyncCallback.
    if (countSuccessSync >= countMissSync) {
      HealthyApplication.getInstance().markUserGroupTypeSet();
      resetSyncCounters();
      ApiService.updateDoctorProfileWhenChargeRuleSuccess(activity, TokenStore.getToken(activity.getApplicationContext()), new DataSyncCallback(this));
    } else {
      ApiService.getContactedList(activity, TokenStore.getToken(activity.getApplicationContext()), syncMode, syncBatchSize, new ContactSyncCallback(this));
    }
  }

  @Override
  public void update(Observable observable, Object data) {
    // Only Intent payloads carry an action; anything else is logged and ignored.
    if (!(data instanceof Intent)) {
      DebugLog.logDebug(TAG, "update0");
      return;
    }

    DebugLog.logDebug(TAG, "update");
    Intent intent = (Intent) data;
    String action = intent.getAction();

    if ("com.gardatix.dho.doc.service.ready".equals(action)) {
    	showProgress(activity, null);
      String userId = intent.getStringExtra("extra_account");
      String userName = intent.getStringExtra("extra_senderid");
      DebugLog.logDebug(TAG, "FreePPService is ready (" + userId + "/" + userName + ")");
      // A non-zero charge_rule_status, stored by DoctorProfileCallback, shows a success toast with
      // the first name, unless a password change is pending.
      boolean isMustCharge = PrefHelper.getIntPref(activity, "charge_rule_status", 0) != 0;
      if (isMustCharge && !PrefHelper.getBooleanPref(HealthyApplication.getInstance(), "KEY.CHANGE.PASSWORD")) {
        Toast.makeText(activity, activity.getString(R.string.msg_charge_rule_success) + " " + ProfileManager.getInstance().profile.firstName, Toast.LENGTH_SHORT).show();
      }
      navigateToStartScreen();

    } else if ("com.gardatix.dho.doc.action.error".equals(action)) {
    	showProgress(activity, null);
    } else if ("action_service_is_restart_app".equals(action)) {
      DebugLog.logDebug(TAG, "FreePP ACTION_SERVICE_IS_RESTART_APP");
      showProgress(activity, null);
      navigateToStartScreen();
    } else if ("com.gardatix.dho.doc.action.received.msg".equals(action)) {
      DebugLog.logDebug(TAG, "ACTION_RECEIVED_MSG");
    } else if (("com.gardatix.dho.doc.action.msg.update".equals(action))) {
      DebugLog.logDebug(TAG, "FreePP ACTION_MSG_UPDATE");
    } else {
      DebugLog.logDebug(TAG, "FreePP NO ACTION");
    }
  }

  /**
   * Stops observing the service and dismisses any progress dialog; exceptions from either are
   * ignored.
   */
  public final void unregisterReceiver() {
    try {
      FreePPReceiver.unregisterObserver(this);
    	showProgress(activity, null);
    } catch (Exception e) {
    }
  }

  /**
   * Fetches the conversion table.
   */
  public final void syncContacts() {

    // Handed empty to ConversionTableCallback together with this controller.
    final ArrayList conversionList = new ArrayList<>();
    // With no activity, showProgress only tries to dismiss, and the error listener gets
    // Context_NULL.
    if (activity == null) {
      showProgress(activity, null);
      if (errorListener != null) {
        errorListener.onError("Context_NULL");
      }
      return;
    }

    ApiService.getConversionTable(activity, new ConversionTableCallback(this, conversionList), false);
  }

  /**
   * Drops the sync dialog reference after the callbacks have dismissed it.
   */
  static SyncAppDataDialog dismissDialogs(AppSyncController controller) {
    // Clearing the field makes the next runSyncAppData build a new dialog; the return value is
    // always null.
    controller.syncDialog = null;
    return null;
  }

}

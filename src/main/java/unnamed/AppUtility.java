/*
 * Shared static helpers for an Android app. They cover soft-keyboard and view cleanup, media
 * duration formatting, Gson-backed lists of setting items kept in SharedPreferences under
 * user-scoped keys, a logout sequence, and global dialogs for progress, connection errors and app
 * upgrades. buildPrefKey is the common step under every save and load pair, so a list written with
 * one keyStorage number can only be read back with the same number. The static loadingDialog,
 * errorDialog and versionDialog fields let later calls find and dismiss a dialog shown earlier.
 * That means these helpers are meant to be called from the UI thread.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.ApplicationFormActivity;
import com.gardatix.dho.doc.activity.LoginActivity2;
import com.gardatix.dho.doc.activity.MainActivity;
import com.gardatix.dho.doc.activity.SplashActivity;
import com.gardatix.dho.doc.chat.service.HealthyNotificationManager;

import java.io.File;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import android.support.v4.content.ContextCompat;

public final class AppUtility {

    /**
     * Both image paths are fixed when the class loads, pointing into the Pictures folder of
     * primary external storage.
     */
    public static final String beautyImagePath = Environment
			.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "BEAUTY.jpg";
    public static final String broadcastImagePath = Environment
            .getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "broadcast.jpg";
    /**
     * Holds the single progress dialog owned by showProgress and dismissProgress; logout uses its
     * own dialog instead.
     */
    private static LoadingDialog3 loadingDialog; 
    /**
     * Holds whichever dialog showRetryDialog or showConfirmDialog created last, so a repeat call
     * can detect it or replace it.
     */
    static ActionDialog errorDialog;
    static ActionDialog versionDialog;
    
	/**
	 * Applies operator to currentValue and sodo and returns the result formatted by decimalFormat,
	 * with every comma turned into a dot. For example "10", "si", "2", "+" gives 10 - 2 = 8. A
	 * null or unparsable number throws. An unknown method or operator leaves the result at 0.
	 */
	public static String calculateFormatted(String currentValue, String method, String sodo, String operator, DecimalFormat decimalFormat){
		
		 double result = 0;
		 sodo = sodo.trim();
		 currentValue = currentValue.trim();
		 double val1 = Double.parseDouble(currentValue);
		 
    	 // "cu" and "si" are matched ignoring case, while the "(+/-)" forms further down must
    	 // match exactly, with or without the space.
    	 if ("cu".equalsIgnoreCase(method)){
    		 
    		 if (operator.equalsIgnoreCase("+"))
    			 result = val1 + (Double.valueOf(sodo));
    		 else if (operator.equalsIgnoreCase("-"))
    			 result = val1 - (Double.valueOf(sodo));
    		 else if (operator.equalsIgnoreCase("x"))
    			 result = val1 * (Double.parseDouble(sodo));
    		 else if (operator.equalsIgnoreCase("/"))
    			 result = val1 / (Double.parseDouble(sodo));
    	 }else if ("si".equalsIgnoreCase(method)){
    		 
    		 // The "si" branch inverts each operator: "+" subtracts, "-" adds, "x" divides and "/"
    		 // multiplies.
    		 if (operator.equalsIgnoreCase("+"))
    			 result = val1 - (Double.valueOf(sodo));
    		 else if (operator.equalsIgnoreCase("-"))
    			 result = val1 + (Double.valueOf(sodo));
    		 else if (operator.equalsIgnoreCase("x"))
    			 result = val1 / (Double.parseDouble(sodo));
    		 else if (operator.equalsIgnoreCase("/"))
    			 result = val1 * (Double.parseDouble(sodo));
    		 
    	 }else if ("cu (+/-)".equals(method) || "cu(+/-)".equals(method)){
    		 
    		 if (operator.equalsIgnoreCase("+"))
    			 result = val1 + (Double.valueOf(sodo));
    		 else if (operator.equalsIgnoreCase("-"))
    			 result = val1 - (Double.valueOf(sodo));
    		 else if (operator.equalsIgnoreCase("x"))
    			 result = val1 * (Double.parseDouble(sodo));
    		 else if (operator.equalsIgnoreCase("/"))
    			 result = val1 / (Double.parseDouble(sodo));
    		 
    	 }else if ("si (+/-)".equals(method) || "si(+/-)".equals(method)){
    		 
    		 if (operator.equalsIgnoreCase("+"))
    			 result = val1 - (Double.valueOf(sodo));
    		 else if (operator.equalsIgnoreCase("-"))
    			 result = val1 + (Double.valueOf(sodo));
    		 else if (operator.equalsIgnoreCase("x"))
    			 result = val1 / (Double.parseDouble(sodo));
    		 else if (operator.equalsIgnoreCase("/"))
    			 result = val1 * (Double.parseDouble(sodo));
    		 
    	 }
			
    	 // The raw double is passed through HealthUtils.normalizeDecimal as a string and parsed
    	 // back before formatting.
    	 double doubleResult = Double.parseDouble(HealthUtils.normalizeDecimal(String.valueOf(result)));
    	 
    	 // A locale that writes decimals with a comma would give "8,5"; the replace makes it
    	 // "8.5". Grouping commas would become dots as well.
    	 String textResult = decimalFormat.format(doubleResult).replace(",", ".");	
    	 return textResult;
		
	}
	
	/**
	 * Hides the soft keyboard for whatever view in the activity has focus.
	 */
	public static void hideKeyboard(Activity activity) {
		InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

		// check if no view has focus:
		View v = activity.getCurrentFocus();

		// With nothing focused, a new unattached view is made so there is still a view to take a
		// window token from.
		if (v == null) {
			v = new View(activity);
		}

		inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
	
	/**
	 * Hides the keyboard using the token of one specific EditText, for when focus is not the field
	 * that opened it.
	 */
	public static void hideKeyboardFrom(Activity activity, EditText editText){
		
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		
	}
	
	/**
	 * Reads the MediaStore DATA column from the first row returned for contentUri. managedQuery
	 * ties the cursor to the activity's lifecycle.
	 */
	public static String getRealPathFromUri(Activity activity, Uri contentUri) {
	    String[] proj = { MediaStore.Images.Media.DATA };
	    Cursor cursor = activity.managedQuery(contentUri, proj, null, null, null);
	    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	    cursor.moveToFirst();
	    return cursor.getString(column_index);
	}
	
	/**
	 * Returns the duration in milliseconds read from the media metadata at url, or 0 if anything
	 * fails. That includes a missing duration key, since parsing null throws.
	 */
	public static int getVideoDuration(String url){
		
		 DebugLog.logDebug("Utility", "url: " + url);
		 MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
		 int videoDuration = 0;
		 
		 try {
		     // From API 14 the overload that takes a header map is used, here with an empty map.
		     if (Build.VERSION.SDK_INT >= 14)
		         mediaMetadataRetriever.setDataSource(url, new HashMap<String, String>());
		     else
		         mediaMetadataRetriever.setDataSource(url);

		     videoDuration = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
		     DebugLog.logDebug("Utility", "url:duration:  " + videoDuration);
		 } catch (Exception ex) {
		     // Assume this is a corrupt video file
		 } finally {
		     // Releasing in finally frees the native retriever on both success and failure, and
		     // any error from release is ignored.
		     try {
		         mediaMetadataRetriever.release();
		     } catch (Exception e) {
		     }
		 }
		 
		 return videoDuration;
		
	}
	
	/**
	 * Formats milliseconds as MM:SS, or HH:MM:SS once there is at least one hour. For example
	 * 125000 gives 125 s, which is 2 min 5 s, shown as "02:05". 3725000 gives 1 h 62 min 5 s,
	 * shown as "01:02:05".
	 */
	public static String formatDuration(int duration) {

        long seconds = duration / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        
        // Only the seconds are reduced here. Minutes are wrapped modulo 60 only in the hour
        // branch, so without hours they show in full.
        seconds = seconds % 60;
        
        String minuteString = (minutes < 10 ? "0" + minutes : "" + minutes);
        String secondString = (seconds < 10 ? "0" + seconds : "" + seconds);
        String durationString = minuteString + ":" + secondString;
        
        if (hours > 0) {
            String hourString = (hours < 10 ? "0" + hours : "" + hours);
            long remMinutes = minutes % 60;
            String remMinuteString = (remMinutes < 10 ? "0" + remMinutes : "" + remMinutes);
            durationString = hourString + ":" + remMinuteString + ":" + secondString;
        }
        return durationString;
    }
	
	/**
	 * Sets StrictMode's LAX thread policy through reflection. Any lookup or invocation failure is
	 * swallowed, so the call does nothing where the classes or field are absent.
	 */
	public static void setLaxThreadPolicy() {
		try {
			// call StrictMode.setThreadPolicy(StrictMode.LAX_THREAD_POLICY)
			Class strictModeClass = Class.forName("android.os.StrictMode");
			Class threadPolicyClass = Class.forName("android.os.StrictMode$ThreadPolicy");
			Object laxThreadPolicy = threadPolicyClass.getField("LAX").get(null);
			Method method = strictModeClass.getMethod("setThreadPolicy", threadPolicyClass);
			method.invoke(null, laxThreadPolicy);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Serialises the list to JSON and stores it in the private "user.pref" file under the key
	 * buildPrefKey gives for keyStorage. commit writes synchronously before returning.
	 */
	public static void saveCountryItems(Context context,ArrayList<SettingObject> items,int keyStorage ){
		
		SharedPreferences sp = context.getSharedPreferences("user.pref", Context.MODE_PRIVATE);	
		Gson gson = new Gson();
		String json = gson.toJson(items);					
		String key = buildPrefKey(keyStorage, "");		
		sp.edit().putString(key, json).commit();
		
	}
	
	/**
	 * Stores the country list as JSON under the key for keyStorage 3, going through PrefHelper
	 * rather than opening the preferences file here; loadCountries reads it back the same way.
	 */
	public static void saveCountryList(Context context,ArrayList<CountryInfo> items) {

		Gson gson = new Gson();
		String json = gson.toJson(items);
		String key = AppUtility.buildPrefKey(3, "");
        DebugLog.logDebug("Utility", "STORE ADDVANDE KEY: " + key);
		PrefHelper.putStringPref(context, key, json);
	}
	
	/**
	 * Same storage path as saveCountryItems, but for LocalizedGeneralItem lists.
	 * loadSelectableZones also calls it to write back a default selection.
	 */
	public static void saveSelectableZones(Context context, ArrayList<LocalizedGeneralItem> items, int keyStorage) {

		SharedPreferences sp = context.getSharedPreferences("user.pref", Context.MODE_PRIVATE);
		Gson gson = new Gson();
		String json = gson.toJson(items);
		String key = buildPrefKey(keyStorage, "");
		sp.edit().putString(key, json).commit();
	}
	
	/**
	 * Returns a fresh ArrayList decoded from the JSON stored for keyStorage. Returns null when the
	 * key is absent or when reading or parsing throws; the stack trace is printed first.
	 */
	public static ArrayList<SettingObject> loadItems(Context context, int keyStorage) {

		try {
			SharedPreferences sp = context.getSharedPreferences("user.pref", Context.MODE_PRIVATE);
			String key = buildPrefKey(keyStorage, "");

			if (sp.contains(key)) {
				String json = sp.getString(key, null);

				Gson gson = new Gson();
				SettingObject[] settingObjects = gson.fromJson(json, SettingObject[].class);
				// Arrays.asList is fixed-size, so it is copied into an ArrayList that callers can
				// grow.
				List<SettingObject> settingObjectslist = Arrays.asList(settingObjects);

				return new ArrayList<SettingObject>(settingObjectslist);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Loads zones stored for keyStorage and makes sure at least one is selected. For
	 * primaryLanguageId 326, only the first item ends up selected, and that change is not saved.
	 * For any other language, if nothing is selected the first item is selected and the list is
	 * saved back. Returns null when nothing is stored.
	 */
	public static ArrayList<LocalizedGeneralItem> loadSelectableZones(
			Context context, int keyStorage, int primaryLanguageId) {

		SharedPreferences sp = context.getSharedPreferences("user.pref", Context.MODE_PRIVATE);
		String key = buildPrefKey(keyStorage, "");

		if (sp.contains(key)) {
			String json = sp.getString(key, null);

			Gson gson = new Gson();
			LocalizedGeneralItem[] items = gson.fromJson(json, LocalizedGeneralItem[].class);
			List<LocalizedGeneralItem> itemsList = Arrays.asList(items);

			if (primaryLanguageId != 326) {
				boolean hasSelected = false;
				for (int i = 0; i < itemsList.size(); i++) {
					if (itemsList.get(i).selected) {
						hasSelected = true;
						break;
					}
				}
				if (!hasSelected) {
					itemsList.get(0).selected = true;
					AppUtility.saveSelectableZones(context, new ArrayList<LocalizedGeneralItem>(itemsList), keyStorage);
				}
			} else {
				// Each item is set true and then, unless it is index 0, set back to false, which
				// leaves only the first item selected.
				for (int i = 0; i < itemsList.size(); i++) {
					itemsList.get(i).selected = true;
					if (i != 0) {
						itemsList.get(i).selected = false;
					}
				}
			}

			return new ArrayList<LocalizedGeneralItem>(itemsList);
		}
		return null;
	}
	
	/**
	 * Builds a storage key as the getMyFreePpIdText() prefix, then a suffix chosen by keyStorage,
	 * then key. For example keyStorage 1 with key "" gives prefix + "_Zones". Case 20 adds its
	 * suffix without a leading underscore. An unmapped number returns null.
	 */
	public static String buildPrefKey(int keyStorage, String key) {
		switch (keyStorage) {

			case 1: 
				// Each key carries the value from getMyFreePpIdText(), so lists stored under one
				// value are not found while another value is current.
				key = HealthyApplication.getInstance().getMyFreePpIdText()
						+ "_Zones" + key;
				break;
			case 2: 
				key = HealthyApplication.getInstance().getMyFreePpIdText()
						+ "_Divisions" + key;
				break;
			case 3:
				key = HealthyApplication.getInstance().getMyFreePpIdText()
						+ "_Countries" + key;
				break;
			case 20:
				key = HealthyApplication.getInstance().getMyFreePpIdText()
						+ "currency_entity" + key;
				break;
			case 0: 
				key = HealthyApplication.getInstance().getMyFreePpIdText()
						+ "_Languages" + key;
				break;
			case 8: 
				key = HealthyApplication.getInstance().getMyFreePpIdText()
						+ "_Occupation" + key;
				break;
			case 6:
				key = HealthyApplication.getInstance().getMyFreePpIdText()
						+ "_Bowel_habits" + key;
				break;
			case 5:
				key = HealthyApplication.getInstance().getMyFreePpIdText()
						+ "_Habits" + key;
				break;
			case 7: 
				key = HealthyApplication.getInstance().getMyFreePpIdText()
						+ "_Education" + key;
				break;
			case 10:
				key = HealthyApplication.getInstance().getMyFreePpIdText()
						+ "_Country_code" + key;
				break;
			case 11:
				key = HealthyApplication.getInstance().getMyFreePpIdText()
						+ "_doctor_status" + key;
				break;
			case 12:
				key = HealthyApplication.getInstance().getMyFreePpIdText()
						+ "_Heath_Exam" + key;
				break;
			case 13:
				key = HealthyApplication.getInstance().getMyFreePpIdText()
						+ "_personal_history" + key;
				break;
			case 14:
				key = HealthyApplication.getInstance().getMyFreePpIdText()
						+ "_family_history" + key;
				break;
			case 15:
				key = HealthyApplication.getInstance().getMyFreePpIdText()
						+ "_medications" + key;
				break;
			case 16:
				key = HealthyApplication.getInstance().getMyFreePpIdText()
						+ "_type_time_zone" + key;
				break;
			case 17:
				key = HealthyApplication.getInstance().getMyFreePpIdText()
						+ "_type_view_content_history" + key;
				break;
			case 18:
				key = HealthyApplication.getInstance().getMyFreePpIdText()
						+ "_type_view_range_history" + key;
				break;
			case 19:
				key = HealthyApplication.getInstance().getMyFreePpIdText()
						+ "_type_consulation_status" + key;
				break;
			default:
				key = null;
				break;
		}
		return key;
	}
	
	/**
	 * Loads SettingObject items like loadItems, then resets their selected flags. Keys 0, 1, 2, 3
	 * and 16 come back with all items unselected; every other key comes back with all selected.
	 * Unlike loadItems, parse errors are not caught here.
	 */
	public static ArrayList<SettingObject> loadItemsWithFlag(Context context, int keyStorage) {
		
		SharedPreferences sp = context.getSharedPreferences("user.pref", Context.MODE_PRIVATE);
		String key = buildPrefKey(keyStorage, "");
		
		if (sp.contains(key)) {
			
			String json = sp.getString(key, null);
			
			Gson gson = new Gson();
			SettingObject[] itemList = gson.fromJson(json, SettingObject[].class);
			List<SettingObject> itemslist = Arrays.asList(itemList);
			
			for (int i = 0; i < itemslist.size(); i++) {
				
				itemslist.get(i).selected = true;
				// Each flag is first set true and then set false only for the listed keys, which
				// decides the final state per key.
				if (keyStorage == 2 || keyStorage == 3 || keyStorage == 0 || keyStorage == 1 || keyStorage == 16) {
					itemslist.get(i).selected = false;
				}
			}

			return new ArrayList<SettingObject>(itemslist);
		}
		
		return null;
	}
	
	

	/**
	 * Reads the JSON saved by saveCountryList and returns it with every selected flag left false.
	 * Returns null when nothing is stored or parsing fails, because both end in the caught
	 * exception.
	 */
	public static ArrayList<CountryInfo> loadCountries(Context context) {

		try {
			String json = PrefHelper.getStringPref(context, buildPrefKey(3, ""), null);

			Gson gson = new Gson();
			CountryInfo[] itemList = gson.fromJson(json, CountryInfo[].class);
			List<CountryInfo> itemslist = Arrays.asList(itemList);

			for (int i = 0; i < itemslist.size(); i++) {

				itemslist.get(i).selected = true;
				itemslist.get(i).selected = false;
			}

			return new ArrayList<CountryInfo>(itemslist);
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * Returns the English name of each item stored under keyStorage 10, skipping null names, or
	 * returns null if nothing is stored.
	 */
	public static ArrayList<String> loadCountryCodes(Context context) {
		SharedPreferences sp = context.getSharedPreferences("user.pref", Context.MODE_PRIVATE);
		String key = buildPrefKey(10, "");

		if (sp.contains(key)) {
			String json = sp.getString(key, null);

			Gson gson = new Gson();
			SettingObject[] itemList = gson.fromJson(json, SettingObject[].class);

			List<String> codeList = new ArrayList<String>();
			for (int i = 0; i < itemList.length; i++) {
				String s = itemList[i].getEnglishName();
				if (s != null) {
					codeList.add(s);
				}
			}
			return new ArrayList<String>(codeList);
		}
		return null;
	}
	
	/**
	 * Logs out with fragment key 3, which also clears the stored token.
	 */
	public static void logoutWithDialog(Context context, LoadingDialog3 loadingDialog) {
		logout(context, 3, loadingDialog);
	}
	
	/**
	 * Shows a blocking loading dialog, clears credentials, cached profile and app state, and then
	 * hands off to LogoutTask. Pending requests are cancelled first so no late reply lands during
	 * teardown. A null loadingDialog is replaced with a new one, but only in this local parameter,
	 * not the static field.
	 */
	public static void logout(Context context, int fragmentKey, LoadingDialog3 loadingDialog) {
		// 1. Cancel all requests
		PendingRequestRegistry.cancelAllRequests();
		
		// 2. Show loading dialog
		try {
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog3(context);
			}
			if (loadingDialog != null && !loadingDialog.isShowing()) {
				loadingDialog.setCancelable(false);
				loadingDialog.show();
			}
		} catch (Exception e) {
			DebugLog.logDebug("Utility", "LOGOUT" + e.getMessage());
		}
		
		// 3. Reset some storage
		PrefHelper.putStringPref(context, "freepp_password", "");	
		
		// Only fragment keys 2 and 3 clear TokenStore; other keys keep the token while the rest is
		// reset.
		switch (fragmentKey) {
		case 2:	
		case 3:
			TokenStore.clear(context);
			break;
	
		default:
			break;
		}
		
		
		PrefHelper.putStringPref(context, "currency_conversion", "");
		
		ProfileManager.getInstance().reset(context);
		
		// 4. Reset values in application
		HealthyApplication application = HealthyApplication.getInstance();
		application.cancelRequests();
		application.itemInfoCache.clear();
		application.notificationRecords = null;
		application.pendingObjects = null;
		if (application.dataSources != null) {
			application.dataSources.clear();
		}
		
		HealthyApplication.getInstance().isRestarting = false;
		HealthyNotificationManager.getInstance().clearNotifications();
		BadgeUpdater.reset(context);
		
		// 5. Execute logout
		new LogoutTask(context, fragmentKey, loadingDialog).execute();
	}
	
	
	/**
	 * Asks the server to log a forced logout once, with TokenErrorCallback handling the reply.
	 * Nothing happens when there is no token or when needsRefresh is already set.
	 */
	public static void showErrorDialog(Context context, int fragmentKey, String warningCode, String warningMessage) {
		PendingRequestRegistry.cancelAllRequests();
		if (TextUtils.isEmpty(TokenStore.getToken(context))) {
			return;
		}
      
        if (HealthyApplication.getInstance().needsRefresh) {
            return;
        }
        
        // The flag is set before the request is sent, so repeat calls while a reply is pending are
        // dropped. This method never clears it.
        HealthyApplication.getInstance().needsRefresh = true;
		ApiService.logForceLogout(context, fragmentKey, warningCode, warningMessage, new TokenErrorCallback(context));
	}
	
	/**
	 * Like showErrorDialog but without the needsRefresh guard. It always sends fragment key 2 and
	 * puts the given fragmentKey into the message text.
	 */
	public static void forceLogout(Context context, int fragmentKey) {
        DebugLog.logDebug("Utility", "force logout");
		// 1. Cancel all requests
		PendingRequestRegistry.cancelAllRequests();
		
		// check if still logged in
		if (TextUtils.isEmpty(TokenStore.getToken(context))) {
			return;
		}
        
		ApiService.logForceLogout(context, 2, "Re-get token", "Error code: " + fragmentKey, new TokenErrorCallback(context));
	}
	
	/**
	 * Posts a SaveTask for the key and response onto the main thread through BackgroundTasks.
	 */
	public static void submitTask(Context context, String key, String response) {
		BackgroundTasks.postToMainThread(new SaveTask(context, key, response));
	}
	
	/**
	 * Any earlier progress dialog is dismissed first, so only one is ever tracked in the static
	 * field. The dialog cannot be cancelled by the user.
	 */
	public static void showProgress(Context context) {
		AppUtility.dismissProgress();
		
		loadingDialog = new LoadingDialog3(context);
		loadingDialog.setCancelable(false);

		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
		
	}
	
	/**
	 * Leaves the field set after dismissing; showProgress replaces it on the next call.
	 */
	public static void dismissProgress() {
		if (loadingDialog!=null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		
	} 
	
	/**
	 * Cancels requests, then runs the full logout with key 3 and no supplied dialog, so logout
	 * makes its own.
	 */
	public static void logoutQuietly(Context context) {
		// 1. Cancel all requests
		PendingRequestRegistry.cancelAllRequests();
		
		logout(context, 3, null);
	}
	
	/**
	 * Formats milliseconds as HH:MM:SS by taking the minutes and seconds left after the whole
	 * hours and minutes. For example 3725000 gives 1 h, 62 − 60 = 2 min and 3725 − 3720 = 5 s,
	 * shown as "01:02:05". Hours are not wrapped at 24.
	 */
	public static String formatElapsedTime(long millis) {
		
		     return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis),
		     				TimeUnit.MILLISECONDS.toMinutes(millis) - 
		      				TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
		    		        TimeUnit.MILLISECONDS.toSeconds(millis) - 
		     				TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
	}
	

	/**
	 * Walks a view tree depth first, detaching every background drawable's callback and then
	 * emptying each group.
	 */
	public static void recycleViewTree(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		// AdapterView is skipped because it throws on removeAllViews; an adapter manages its
		// children.
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				recycleViewTree(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}
	
	/**
	 * Requests a garbage collection and then runs pending finalizers; both are hints the runtime
	 * may ignore.
	 */
	public static void requestGc() {
		Runtime.getRuntime();
		// Garbage collect.
		Runtime.getRuntime().gc();

		// Finalize.
		Runtime.getRuntime().runFinalization();
	}

	public static final int getColorCompat(final Context context, final int id) {
		return ContextCompat.getColor(context, id);
	}
	
	/**
	 * True when any Wi-Fi or mobile network reports connected. Other network types, such as
	 * Ethernet, are not counted.
	 */
	public static boolean isNetworkAvailable(Context context) {
		
		boolean wifiAvailable = false;
		boolean mobileAvailable = false;
		ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] networkInfo = conManager.getAllNetworkInfo();
		
		for (NetworkInfo netInfo : networkInfo) {
			if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				if (netInfo.isConnected()) {
					wifiAvailable = true;
				}				
			}
			if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				if (netInfo.isConnected()) {
					mobileAvailable = true;
				}
			}
		}
		
		return wifiAvailable || mobileAvailable ? true : false;
		
	}
	
	@SuppressLint("NewApi")
	public static void copyToClipboard(Context context, String text) {
		// Below API 11 only the older text clipboard exists. From API 11 the content clipboard
		// stores the text as a plain-text ClipData.
		if (Build.VERSION.SDK_INT < 11) {
            android.text.ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
            clipboard.setText(text);
        } else {
        	android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
            ClipData clip = android.content.ClipData.newPlainText("Copied Text", text);
            clipboard.setPrimaryClip(clip);
        }
		
		// After copying, a short toast with the copied_to_clipboard string is shown.
		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		Toast.makeText(context, context.getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Runs DurationLoadTask to fill textView with the duration of the video at path.
	 */
	public static void loadDurationInto(Context context, String path, TextView textView) {
		new DurationLoadTask(context, path, textView).execute();
	}
	
	/**
	 * Gets the duration through FileHelper rather than getVideoDuration, and narrows it to int
	 * before formatDuration.
	 */
	public static String getFormattedDuration(Context context, String videoPath) {
		long txtDuration = FileHelper.getVideoDuration(context, videoPath);
		DebugLog.logDebug("Utility", "txtDuration: " + txtDuration);
		String formattedDuration = formatDuration((int) txtDuration);
		DebugLog.logDebug("Utility", "txtDuration: " + formattedDuration);
		return formattedDuration;
	}
	/**
	 * Restarts the app at SplashActivity in a cleared task and finishes the caller. The context
	 * must be an Activity, or the cast throws; a finishing activity is left alone.
	 */
	public static void restartToSplash(Context context) {
		
		Activity activity = (Activity)context;
		if (activity.isFinishing()) {
			return;
		}
		
		Intent goToSplash = Intent.makeRestartActivityTask(new ComponentName(context.getPackageName(), SplashActivity.class.getName()));
		context.startActivity(goToSplash);
		((Activity)context).finish();

	}

    /**
     * Sends the user to the screen that fits their state in a fresh task. With no token they go to
     * login. With doctor stage 3 they go to MainActivity in scan mode, and with any other stage to
     * ApplicationFormActivity. A caller that is an Activity is then finished.
     */
    public static void restartToAppropriateScreen(Context context) {

        boolean isActivity = context instanceof Activity;

        // Activity already finished
        if (isActivity && ((Activity)context).isFinishing()) {
            return;
        }

        int doctorStatus;
        // If the profile or its stage cannot be read, the stage comes from preferences, defaulting
        // to 3.
        try {
            doctorStatus = ProfileManager.getInstance().profile.stage;
        } catch (Exception e) {
            doctorStatus = PrefHelper.getIntPref(context, "key.doctor.stage", 3);
        }

        Intent intent;

        // Logged out
        if (TextUtils.isEmpty(TokenStore.getToken(context))) {
            // makeRestartActivityTask adds NEW_TASK and CLEAR_TASK, so this also works from a
            // non-Activity context.
            intent = Intent.makeRestartActivityTask(new ComponentName(context.getPackageName(), LoginActivity2.class.getName()));
        } else {
            if (doctorStatus == 3) {    // Redirect to Scan screen
                intent = Intent.makeRestartActivityTask(new ComponentName(context.getPackageName(), MainActivity.class.getName()));
                intent.putExtra(ServerEnvironment.comeFromKey, MainActivity.MODE_SCAN);
            } else {
                intent = Intent.makeRestartActivityTask(new ComponentName(context.getPackageName(), ApplicationFormActivity.class.getName()));
            }
        }
        context.startActivity(intent);

        if (isActivity) {
            ((Activity)context).finish();
        }
    }

    /**
     * True when the activity is gone or finishing, so a late reply must not touch it.
     */
    public static boolean isActivityInvalid(Activity activity) {
        return activity == null || activity.isFinishing();
    }

    /**
     * Starts login in a cleared task when no token is stored and returns true; the caller is not
     * finished here.
     */
    public static boolean redirectToLoginIfNeeded(Context context) {
		if (TextUtils.isEmpty(TokenStore.getToken(context))) {
			Intent goToLogin = Intent.makeRestartActivityTask(new ComponentName(context.getPackageName(), LoginActivity2.class.getName()));
			context.startActivity(goToLogin);
			return true;
		}
		return false;
	}

	/**
	 * Returns true only when a network connection exists and the caller may go ahead. Otherwise it
	 * returns false, showing an error dialog unless one is already up. A finishing activity is
	 * swapped for the app's currentActivity so the dialog still has a live window.
	 */
	public static boolean showRetryDialog(Context context, final Action retryCallback) {
		if (context != null && (context instanceof Activity) && ((Activity) context).isFinishing()) {
			context = HealthyApplication.getInstance().currentActivity;
		}
		
		if (context == null || ((context instanceof Activity) && ((Activity) context).isFinishing())) {
			return false;
		}
		
		if (NetworkUtils.isConnected(context)) {
			return true;
		}
		
		if (errorDialog != null && errorDialog.isShowing()) {
			return false;
		}
		
		try {
			errorDialog = new ActionDialog(context, 0);
			errorDialog.applyFonts();
			// With a retry callback the positive button uses the retry label; without one it is a
			// plain OK.
			errorDialog.updateButtonStyle(0, retryCallback != null ? context.getString(R.string.app_connect_fail_label)
																											  : context.getString(R.string.ok)
																											  ,context.getString(R.string.app_reject));
			errorDialog.setBodyText(context.getResources().getString(R.string.your_mess_fail));
			errorDialog.showIcon(R.drawable.icon_error, 0);
			errorDialog.setBodyMargins(DeviceInfo.convertDimension(context, (int) context.getResources().getDimension(R.dimen.confirm_dialog_padding_left)),
									   DeviceInfo.convertDimension(context, (int) context.getResources().getDimension(R.dimen.confirm_dialog_padding_top)),
									   DeviceInfo.convertDimension(context, (int) context.getResources().getDimension(R.dimen.confirm_dialog_padding_left)),									   									   
									   DeviceInfo.convertDimension(context, (int) context.getResources().getDimension(R.dimen.confirm_dialog_button_layout_height)));
			errorDialog.negativeButton.setOnClickListener(new DismissListener(context));
			errorDialog.positiveButton.setOnClickListener(new RetryClickListener(retryCallback, context));
			
			// Any upgrade dialog is closed first so the two dialogs never stack.
			dismissVersionDialog();
			errorDialog.show();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Shows a re-login prompt, replacing any error dialog already shown. The negative button goes
	 * to re-login and the positive button runs retryCallback through RetryListener.
	 */
	public static void showConfirmDialog(Context context, final Action retryCallback) {
		if (context != null && (context instanceof Activity) && ((Activity) context).isFinishing()) {
			context = HealthyApplication.getInstance().currentActivity;
		}
		
		if (context == null || ((context instanceof Activity) && ((Activity) context).isFinishing())) {
			return;
		}
		
		if (errorDialog != null && errorDialog.isShowing()) {
			errorDialog.dismiss();
			errorDialog = null;
		}
		
		try {
			errorDialog = new ActionDialog(context, 0);
			errorDialog.applyFonts();
			errorDialog.updateButtonStyle(0, context.getString(R.string.app_connect_fail_label),context.getString(R.string.app_reject));
			errorDialog.setBodyText(context.getString(R.string.re_login));
			errorDialog.showIcon(R.drawable.icon_error, 0);
			errorDialog.setBodyMargins(DeviceInfo.convertDimension(context, (int) context.getResources().getDimension(R.dimen.confirm_dialog_padding_left)),
									   DeviceInfo.convertDimension(context, (int) context.getResources().getDimension(R.dimen.confirm_dialog_padding_top)),
									   DeviceInfo.convertDimension(context, (int) context.getResources().getDimension(R.dimen.confirm_dialog_padding_left)),
									   DeviceInfo.convertDimension(context, (int) context.getResources().getDimension(R.dimen.confirm_dialog_button_layout_height)));
			errorDialog.negativeButton.setOnClickListener(new ReloginListener(context));
			errorDialog.positiveButton.setOnClickListener(new RetryListener(context, retryCallback));
			
			dismissVersionDialog();
			errorDialog.show();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows an upgrade prompt and returns true when the store's version code is higher than the
	 * installed one. For example store 42 against installed 40 shows it, while 40 against 40 does
	 * not.
	 */
	public static boolean checkAppUpgrade(Activity context, int storeAppVersionCode, String storeAppVersionName) {
		// 2. Check for upgrading app version
        DebugLog.logDebug("Utility", "checkUpgradeAppVersion");
		DebugLog.logDebug("Utility", "checkUpgradeAppVersion GlobalValue.isChinaVersion(): " + ServerEnvironment.isMockMode());
		DebugLog.logDebug("Utility", "checkUpgradeAppVersion GlobalValue.isDevServerEnv(mContext): " + ServerEnvironment.isDevEnvironment(context));
		
		ServerEnvironment.isMockMode();
		// -999 marks installed version info that could not be read, and -1 from the caller marks
		// no store version; either one skips the prompt.
		int currentAppVersionCode = -999;
		String currentAppVersionName = "";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			currentAppVersionName = info.versionName;
			currentAppVersionCode = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
        DebugLog.logDebug("Utility", "checkUpgradeAppVersion VERSION INFOR: store version code: " + storeAppVersionCode + ", storeversionname: " + storeAppVersionName + ", \nappversion:" + currentAppVersionCode + ", appversionname: " + currentAppVersionName);
		
		if(storeAppVersionCode != -1 && currentAppVersionCode != -999 && storeAppVersionCode > currentAppVersionCode) {
            DebugLog.logDebug("Utility", "checkUpgradeAppVersion showWarningVersionDialog");
			dismissVersionDialog();

			versionDialog = new ActionDialog(context, 1);
			versionDialog.setTitle(context.getResources().getString(R.string.title_app_name_format));
			versionDialog.applyFonts();

			versionDialog.showIcon(R.drawable.ic_update_app, 0);
			versionDialog.setBodyText(context.getResources().getString(R.string.update_available_msg));
			versionDialog.setButtonTexts(1, context.getString(R.string.ok), "");
			versionDialog.setNegativeText(context.getString(R.string.app_reject));
			versionDialog.positiveButton.setOnClickListener(new UpgradeClickListener(context));

			versionDialog.show();
			
			return true;
		}
		return false;
	}
	
	/**
	 * Closes the upgrade dialog if it is showing. Errors such as a window that is already gone are
	 * caught and printed.
	 */
	private static void dismissVersionDialog() {
		// Dismiss if needed
		try {
			if (versionDialog != null && versionDialog.isShowing()) {
				versionDialog.dismiss();
				versionDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same pattern as dismissVersionDialog for the error dialog; the field is cleared only when a
	 * showing dialog was dismissed.
	 */
	public static void dismissErrorDialog() {
		// Dismiss if needed
		try {
			if (errorDialog != null && errorDialog.isShowing()) {
				errorDialog.dismiss();
				errorDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the lowercase hex MD5 of the string's bytes in the platform default charset, cut to
	 * length characters when length is positive. Returns "" if MD5 is unavailable.
	 */
	public static String md5Hex(String s, int length){
		String MD5 = "MD5";
		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest.getInstance(MD5);
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				// Adding 0x100 forces three hex digits, and dropping the first one gives a
				// zero-padded pair. For example 0x0a becomes 266, then "10a", then "0a"; byte -1
				// becomes 255 + 256 = 511, then "1ff", then "ff".
				hexString.append(Integer.toString((messageDigest[i] & 0xFF) + 0x100, 16).substring(1));					
			}
			if (length > 0) {
				return hexString.toString().substring(0, length);
			} else {
				return hexString.toString();
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

    /**
     * Compares free space on primary external storage with 51200 KB, which is 50 MB. For example
     * 10000 free blocks of 4096 bytes make 40000 KB, which is too little. The toast appears only
     * when showOptionScreenForSettings is false; either way the result is false.
     */
    public static boolean hasEnoughStorage(Context context, boolean showOptionScreenForSettings){
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        double availableBlocks = statFs.getAvailableBlocks();
        double blockSize = statFs.getBlockSize();

        double one_KB = 1024.0;

        // 50MB
        double storageAvailable = 51200.0;

        double availInKB = availableBlocks * blockSize / one_KB;
        if(availInKB < storageAvailable){
            if(!showOptionScreenForSettings){
                Toast.makeText(context, context.getString(R.string.app_content_download_insufficient_memory), Toast.LENGTH_SHORT).show();
            }
            return false;
        }

        return true;
    }

    /**
     * Sums file sizes under the external cache directory, recursing into folders, and reports true
     * at or above 300 × 1024 × 1024 = 314572800 bytes.
     */
    public static boolean isCacheOverLimit(Context context) {

        DebugLog.logTest("folderContainCacheOver300MB>>getExternalCacheDir: " + context.getExternalCacheDir().getPath());
        File fileCache = null;
        long mAvailable = 0;
        long mAvailable300M = 300 * 1024 * 1024;

        fileCache=new File(context.getExternalCacheDir().getPath());
        DebugLog.logTest("folderContainCacheOver300MB>>getExternalCacheDir>>fileCache size: " + fileCache.length());

        if (fileCache.isDirectory()) {
            for (File filename : fileCache.listFiles()) {
                if (filename.isFile()) {
                    mAvailable += filename.length();
                } else {
                    mAvailable += AppUtility.getFolderSize(filename);
                }
            }
            DebugLog.logTest("folderContainCacheOver300MB>>getExternalCacheDir>>mAvailable size: " + mAvailable);
            DebugLog.logTest("folderContainCacheOver300MB>>getExternalCacheDir>>mAvailable300M size: " + mAvailable300M);
            if (mAvailable >= mAvailable300M) {
                return true;
            }
        }

        return false;
    }

    /**
     * Recursive byte total of every file below dir, kept as a double.
     */
    private static double getFolderSize(File dir) {
        double size = 0;
        for (File file : dir.listFiles()) {
            if (file.isFile()) {
                size += file.length();
            }
            else
                size += getFolderSize(file);
        }
        return size;
    }

	/**
	 * Decodes the customer-service JSON from preferences and returns its freeppId, or null when
	 * nothing is stored.
	 */
	public static String getStoredValue(Context context) {
		Gson gson = new Gson();
		String json = PrefHelper.getStringPref(context, PrefHelper.customerServiceKey, null);
		CustomerServiceProfile obj = gson.fromJson(json, CustomerServiceProfile.class);
		if (obj != null) {
			return obj.freeppId;
		}
		return null;
	}

    /**
     * Converts pixel width and height to inches using the separate x and y dpi, then takes the
     * diagonal and rounds it to a whole number. For example 1080×1920 at 420 dpi gives about 2.57
     * and 4.57 inches, a diagonal of 5.24, returned as 5.0.
     */
    public static double getScreenDiagonalInches( Context context ){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        double screenWidth = dm.widthPixels;
        double screenHeight = dm.heightPixels;
        double density = dm.xdpi;
        double screenWidthInches = screenWidth / density;
        density = dm.ydpi;
        double screenHeightInches = screenHeight / density;

        double screenDiagonal = Math.sqrt(Math.pow(screenWidthInches, 2) + Math.pow(screenHeightInches, 2));

        return Math.round(screenDiagonal);
    }

	/**
	 * Shows the names of selected entities in textView and returns their ids joined by commas, for
	 * example "4,7". When every entity is selected, including an empty list, textView gets a
	 * placeholder chosen by actionText and "-99" is returned. An actionText with no placeholder
	 * case leaves the text unchanged.
	 */
	public static String displaySelection(Context context, ArrayList<SettingObject> entities, int actionText, TextView textView){
		textView.setScrollX(0);
		textView.setScrollY(0);
		StringBuilder sb = new StringBuilder();
		StringBuilder sb1 = new StringBuilder();
		int count = 0;
		for (SettingObject obj : entities) {
			String strCon;
			// Every newline is removed, a leading one included.
			if (obj.getLocalizedName().indexOf("\n") >= 0) {
				strCon = obj.getLocalizedName().replace("\n", "");
                DebugLog.logDebug("Utility", "strCon: " + obj.getLocalizedName());
			} else {
				strCon = obj.getLocalizedName();
			}
			if (obj.selected) {
				count++;
				sb.append(strCon);
				sb.append(LocaleUtils.getCommaSeparator());
                DebugLog.logDebug("Utility", "strCon1: " + sb);
				sb1.append(obj.getId());
				sb1.append(",");
			}
		}

		// Everything selected
		if (count == entities.size()) {
			switch (actionText) {
				case 2581:
					textView.setText(context.getString(R.string.no_sodo));
					break;
				case 5281:
					textView.setText(context.getString(R.string.no_filter));
					break;
				case 8125:
					textView.setText(context.getString(R.string.no_restriction));
					break;
			}
			return "-99";
		}

		// The name text drops its last two characters, the trailing separator, and the id text
		// drops its trailing comma. With nothing selected both are empty.
		if (sb.length() > 0) {
			textView.setText(sb.substring(0, sb.length() - 2));
			return sb1.substring(0, sb1.length() - 1);
		} else {
			textView.setText("");
			return "";
		}
	}

	/**
	 * For MainActivity, ApplicationFormActivity and SplashActivity, nonRoot is false, so the task
	 * moves back only if that activity is the task root. Any other activity moves its task back
	 * regardless.
	 */
	public static void moveAppToBackground(Context context) {
		if (context != null && context instanceof Activity) {
			((Activity)context).moveTaskToBack(!(context instanceof MainActivity) && !(context instanceof ApplicationFormActivity) && !(context instanceof SplashActivity));
		}
	}

	/**
	 * Joins the localized text of selected items with the locale separator. Trailing whitespace is
	 * trimmed and one more character dropped; with a separator of ", " the text "A, B, " becomes
	 * "A, B".
	 */
	public static void displaySelectedNames(ArrayList<LocalizedGeneralItem> selectedItems, TextView textView) {
		StringBuilder sb = new StringBuilder();
		for (LocalizedGeneralItem item : selectedItems) {
			if (item.selected) {
				sb.append(item.getLocalizedText());
				sb.append(LocaleUtils.getCommaSeparator());
			}
		}
		if (sb.length() > 0) {
			textView.setText(sb.substring(0, sb.toString().trim().length() - 1));
		} else {
			textView.setText("");
		}
		textView.setScrollX(0);
		textView.setScrollY(0);
	}
	
	/**
	 * Returns selected item codes joined by commas, for example "A,C". Returns null for a null or
	 * empty list and "" when none are selected.
	 */
	public static String joinSelectedIds(List<LocalizedGeneralItem> items) {
		if (CollectionUtils.isNullOrEmpty(items)) {
			return null;
		}
		StringBuilder builder = new StringBuilder();
		for (LocalizedGeneralItem item : items) {
			if (item.selected) {
				builder.append(item.code);
				builder.append(",");
			}
		}
		if (builder.length() == 0) {
			return "";
		}
		return builder.toString().substring(0, builder.toString().length() - 1);
	}


	/**
	 * A plain message dialog with an OK button. Nothing is shown once the activity is finishing.
	 */
	public static void showDialogMessage(Activity activity, String title, String message) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		new android.app.AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton(R.string.ok, null).show();
	}

}

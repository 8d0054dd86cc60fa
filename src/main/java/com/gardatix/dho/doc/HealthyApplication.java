/*
 * Holds process-wide state and event routing for the app: onCreate publishes the singleton, builds
 * the chat manager and registers this object as an observer of FreePPReceiver, whose Intents
 * arrive in update and are turned into call screens, listener callbacks, contact refreshes or
 * toasts. Registered ChatEventListeners receive call, video and balance events. A lazily started
 * Volley queue carries network requests. Item-info and currency lists are cached in memory, with
 * currencies reloaded from preferences when empty, while most other helpers read and write
 * per-member preference keys or contact records through UserDao, keyed by the stored doctor id.
 */
package com.gardatix.dho.doc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.widget.Toast;

import com.quarovex.freeppsdk.FreeppSDK;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.gardatix.dho.doc.activity.CallVideoActivity2;
import com.gardatix.dho.doc.activity.CallVoiceActivity2;
import com.gardatix.dho.doc.activity.MemberProfileActivity2;
import com.gardatix.dho.doc.activity.SplashActivity;
import com.gardatix.dho.doc.chat.service.FreePPReceiver;
import com.gardatix.dho.doc.chat.service.HealthyNotificationManager;
import com.gardatix.dho.doc.object.examdata.ItemInfoObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import java.io.File;
import unnamed.InitCallback;
import unnamed.ProviderRepairableException;
import unnamed.ProviderNotAvailableException;
import unnamed.SecurityProviderInstaller;
import unnamed.ChatManager;
import unnamed.AppRequestFilter;
import unnamed.ChatMessageCallback;
import unnamed.CsProfileCallback;
import unnamed.ChatContactInitCallback;
import unnamed.ContactCallback;
import unnamed.Currency;
import unnamed.CallLogger;
import unnamed.UserDao;
import unnamed.UserRec;
import unnamed.ChatEventListener;
import unnamed.ApiService;
import unnamed.ParserUtility;
import unnamed.DiabetesRuleSet;
import unnamed.MemberProfile;
import unnamed.SettingObject;
import unnamed.SharedEntity;
import unnamed.ItemUnit;
import unnamed.TokenStore;
import unnamed.PendingRequestRegistry;
import unnamed.CollectionUtils;
import unnamed.DebugLog;
import unnamed.PrefHelper;
import unnamed.AppUtility;
import unnamed.AppInitializer;

public class HealthyApplication extends MultiDexApplication implements Observer {
	public static final String logTag = HealthyApplication.class.getSimpleName();

	/**
	 * Assigned in onCreate only after AppInitializer, the security provider step and
	 * PendingRequestRegistry have run, so getInstance() returns null to anything those calls
	 * reach.
	 */
	private static HealthyApplication instance;
	public static boolean isCallActive = false;
	public ChatManager chatManager;

	/**
	 * Set true here only when an incoming call screen is launched; while it is true, any further
	 * incoming call is hung up in update.
	 */
	public static volatile boolean isInCall = false;
	public static boolean isDebugMode = false;
	public ContactCallback contactListener;
	public HashMap<String, List<ItemInfoObject>> itemInfoCache = new HashMap<>();
	public List<Object> pendingObjects = new ArrayList<>();

	public Activity currentActivity;
	public boolean isSyncPending;
	public MemberProfile currentMemberProfile;
	public String lastPeerId;

	public boolean needsRefresh;
	/**
	 * Read and cleared in the received-message branch of update, so a single set triggers at most
	 * one server fetch.
	 */
	public boolean needsMemberFetch; // when set, the next received message fetches the member from the server
	/**
	 * Starts true in onCreate; every Intent reaching update clears it, and navigateIfAllowed
	 * clears it on its first successful use.
	 */
	public boolean isNavigationAllowed;
	public boolean isLoggedIn;

	private RequestQueue requestQueue;

	public int captchaLoginCount;
	public int captchaRegisterCount;

	/**
	 * Copy-on-write, so update can iterate while a listener adds or removes itself during a
	 * callback without a ConcurrentModificationException.
	 */
	private CopyOnWriteArrayList<ChatEventListener> callListeners = new CopyOnWriteArrayList<ChatEventListener>();
	private static FirebaseAnalytics firebaseAnalytics;
	public DiabetesRuleSet chatListener;
	public boolean isRestarting = false;

	public List<ItemUnit> notificationRecords = new ArrayList<>();
	public List<SharedEntity> dataSources = new ArrayList<>();
	public List<Currency> currencyRates = new ArrayList<>();

	public static synchronized HealthyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		AppInitializer.initialize(this, new InitCallback());
		final int sdk = Build.VERSION.SDK_INT;
		if (sdk >= Build.VERSION_CODES.JELLY_BEAN && sdk <= Build.VERSION_CODES.KITKAT) {
			try {
				SecurityProviderInstaller.install(getApplicationContext());
			} catch (ProviderNotAvailableException e) {
				e.printStackTrace();
			} catch (ProviderRepairableException e) {
				e.printStackTrace();
			}
		}
		DebugLog.logDebug(logTag, "onCreate");
		PendingRequestRegistry.loadTokenState(getApplicationContext());
		instance = this;
		firebaseAnalytics = FirebaseAnalytics.getInstance(this);
		chatManager = new ChatManager();
		isNavigationAllowed = true;

		FreePPReceiver.registerObserver(this);

		// Both counters fall back to 0 when the preference was never written.
		captchaLoginCount = PrefHelper.getIntPref(this, "key_captcha_login_count", 0);
		captchaRegisterCount = PrefHelper.getIntPref(this, "key_captcha_register_count", 0);
	}

	public final RequestQueue getRequestQueue() {
		if (this.requestQueue == null) {
			// Built as Volley.newRequestQueue builds it on API 9 and later; that helper also holds
			// the pre-9 Apache client path, whose classes this build does not carry.
			this.requestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")), new BasicNetwork(new HurlStack()));
			// Volley dispatchers only run after start(); without it, requests added through
			// addRequest would wait in the queue forever.
			this.requestQueue.start();
		}

		return this.requestQueue;
	}

	/**
	 * Adds the specified request to the global queue.
	 */
	public final <T> void addRequest(Request<T> request, String reqTag) {
		// A null or empty tag falls back to logTag, so every queued request carries a non-null
		// tag.
		request.setTag(TextUtils.isEmpty(reqTag) ? logTag : reqTag);
		getRequestQueue().add(request);
	}

	/**
	 * Cancels the pending requests matched by this application's request filter.
	 */
	public final void cancelRequests() {
		// Checking the field instead of calling getRequestQueue avoids creating and starting a
		// queue only to cancel nothing.
		if (this.requestQueue != null) {
			requestQueue.cancelAll(new AppRequestFilter(this));
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// Non-Intent notifications return here, before the navigation flag is touched.
		if (!(data instanceof Intent)) return;

		// Cleared for every Intent, whatever its action, so a later navigateIfAllowed returns
		// false.
		getInstance().isNavigationAllowed = false;

		Intent intent = (Intent) data;
		String action = intent.getAction();

		// Re-runs onResume on the current screen only when it is the splash or member profile
		// activity; any other screen is left alone.
		if ("action_service_is_restart_app".equals(action)) {
			if (currentActivity != null) {
				if (currentActivity instanceof SplashActivity) {
					((SplashActivity) currentActivity).onResume();
				} else if (currentActivity instanceof MemberProfileActivity2) {
					((MemberProfileActivity2) currentActivity).onResume();
				}
			}
			return;
		} else if ("com.gardatix.dho.doc.action.logout".equals(action)) {
			DebugLog.logDebug(logTag, "FreePPIntentDef.ACTION_LOGOUT");
			return;
		} else if ("com.gardatix.dho.doc.action.call.state.event".equals(action)) {
			Bundle data2 = intent.getExtras();
			if (data2 != null) {
				String callId = data2.getString("extra_call_id");
				int state = data2.getInt("extra_call_state", 0);
				int reason = data2.getInt("extra_call_reason", 0);
				long timestamp = data2.getLong("extra_call_time_stamp", 0L);

				// A -100 state with no active call shows an error dialog and stops here, so
				// listeners never see it.
				if (state == -100 && !isInCall) {
					DebugLog.logDebug(logTag, "-100:");
					isInCall = false;
					AppUtility.showErrorDialog(this, 0, "ACTION_CALL_STATE_EVENT", "state -100");
					return;
				}

				// For state 4 the reason is stored through CallLogger unless it equals 19; the
				// listener loop below runs either way.
				if (state == 4) {
					DebugLog.logDebug(logTag, "==c== setRejectReason reason " + reason);
					if (reason != 19) {
						CallLogger.setRejectReason(reason);
					}

				}
				// Missing extras reach listeners as a null call id and zero state, reason and
				// timestamp.
				for (ChatEventListener item : callListeners) {
					item.onComplete(callId, state, reason, timestamp);
				}
			}
			return;

		} else if ("com.gardatix.dho.doc.action.call.received".equals(action)) {

			// Incoming calls are dropped while the change-password flag is set.
			boolean isChangePwd = PrefHelper.getBooleanPref(HealthyApplication.getInstance(), "KEY.CHANGE.PASSWORD");
			if (isChangePwd) return;

			// Both preferences default to 1, so a device with neither stored accepts calls; status
			// 1 with advisory 0, or any status other than 1, drops the call.
			int doctorStatus = PrefHelper.getIntPref(this, "doctor_status", 1);
			int doctorAdvisory = PrefHelper.getIntPref(this, "doctor_advisory", 1);

			if (doctorStatus != 1 || doctorAdvisory == 0) return;

			Bundle data2 = intent.getExtras();

			if (null == data2) return;

			// A missing call type defaults to 1 and is treated as a new incoming call; every other
			// value goes to onStatusChanged instead.
			int state = data2.getInt("extra_call_type", 1);
			String callId = data2.getString("extra_call_id");
			String callerId = data2.getString("extra_call_caller_id");
			String callerName = data2.getString("extra_call_caller_name");
			int mediaType = data2.getInt("extra_call_mediatype", 0);
			long timestamp = data2.getLong("extra_call_time_stamp", 0L);

			DebugLog.logDebug(logTag, state == 2 ? "miss call" : "incomming call");

			if (state == 1) {

				// The SDK hangs up the new call id, leaving the current call in place.
				if (isInCall) {
					FreeppSDK.getInstance().hangupCall(callId);
					return;
				}

				Intent goToTest = null;

				// media type 1 is audio, 2 is video
				if (1 == mediaType) {
					goToTest = new Intent(getApplicationContext(), CallVoiceActivity2.class);
				} else if (2 == mediaType) {
					goToTest = new Intent(getApplicationContext(), CallVideoActivity2.class);
				}

				// Any media type other than 1 or 2 opens no screen and leaves isInCall unchanged.
				if (goToTest == null) return;

				goToTest.putExtra("mediaType", mediaType);
				goToTest.putExtra("isIncoming", true);
				goToTest.putExtra("call_id", callId);
				goToTest.putExtra("caller_id", callerId);
				goToTest.putExtra("caller_name", callerName);
				goToTest.putExtra("time_stamp", timestamp);
				goToTest.putExtra("callFrom", 2);
				// Set before startActivity so a second call arriving while the screen opens is
				// hung up.
				isInCall = true;

				// NEW_TASK is needed because this starts an activity from the Application context
				// rather than an Activity; CLEAR_TOP with SINGLE_TOP reuses an existing call
				// screen on top of the stack.
				goToTest.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);

				startActivity(goToTest);
			} else {
				for (ChatEventListener item : callListeners) {
					item.onStatusChanged(callId, state);
				}
			}

			return;
		} else if ("com.gardatix.dho.doc_v2.action.call.video.state.event".equals(action)) {
			// Unlike the other call branches, these values are read directly from the Intent, and
			// each event goes to onError.
			String callId = intent.getStringExtra("extra_call_id");
			int event = intent.getIntExtra("extra_call_state", 0);
			for (ChatEventListener item : callListeners) {
				item.onError(callId, event);
			}
			return;
		} else if ("com.gardatix.dho.doc.action.received.msg".equals(action)) {
			DebugLog.logDebug(logTag, "update ACTION_RECEIVED_MSG");
			String senderId = intent.getStringExtra("extra_senderid");
			String myFreePpId = AppUtility.getStoredValue(this);

			// Messages whose sender matches the stored value are ignored.
			if (senderId.equals(myFreePpId)) {
				DebugLog.logDebug(logTag, "Msg from CS APP");
				return;
			}

			int id = getMyFreePpId();

			DebugLog.logDebug(logTag, "updateChatList freePPID: " + senderId + " ,id: " + id);

			// The contact is looked up by sender id within the records owned by the current doctor
			// id.
			UserRec userRec = UserDao.findByFreeppId(this, senderId, id);

			if (userRec != null) {
				DebugLog.logDebug(logTag, "has new member: " + getInstance().needsMemberFetch + " , userRec: " + ((userRec != null) ? userRec.toString() : "null"));

				if (needsMemberFetch) {
					DebugLog.logDebug(logTag, "updateChatList get new member from server");
					// Cleared before the request is sent, so only this message triggers the fetch;
					// ChatMessageCallback handles the reply.
					needsMemberFetch = false;
					ApiService.getProfileMemberWithFreePPIdDefault(this, TokenStore.getToken(getApplicationContext()), userRec.ppid, new ChatMessageCallback(this, userRec));
				} else {
					DebugLog.logDebug(logTag, "updateChatList member is exist");
					if (userRec.stopMessage) {
						// The notification id is the numeric form of the contact's ppid, matching
						// syncUnboundUser.
						HealthyNotificationManager.getInstance().removeNotification(Integer.valueOf(userRec.ppid));
					}
					// Only contacts with groupType 1 are pushed to the contact listener.
					if (contactListener != null && 1 == userRec.groupType) {
						contactListener.onContact(new MemberProfile(userRec));
					}
				}
				// When the sender has no local record, the branch ends without any action.
				return;
			}

		} else if ("com.gardatix.dho.doc.action.balance.change".equals(action)) {
			DebugLog.logDebug(logTag, "ACTION_BALANCE_CHANGE");
			String peer = intent.getStringExtra("peer");
			// Balance and flags default to 0 and go to every listener through onProgress.
			int balance = intent.getIntExtra("balance", 0);
			int status = intent.getIntExtra("flags", 0);

			for (ChatEventListener item : callListeners) {
				item.onProgress(peer, balance, status);
			}
		} else if ("action_received_msg_not_enough_memory".equals(action)) {
			Toast.makeText(this, getString(R.string.alert_msg_received_not_enough_memory), Toast.LENGTH_SHORT).show();
		}
	}

	public final void addCallListener(ChatEventListener listener) {
		// The contains check keeps each listener registered once, so it is not called twice per
		// event.
		if (!callListeners.contains(listener)) {
			callListeners.add(listener);
		}
	}

	public final void removeCallListener(ChatEventListener listener) {
		callListeners.remove(listener);
	}

	public final void putItemList(String key, List<ItemInfoObject> itemObjList) {
		itemInfoCache.put(key, itemObjList);
	}

	public final List<ItemInfoObject> getItemList(String key) {
		return itemInfoCache.get(key);
	}

	public static String getLogTag() {
		return logTag;
	}

	/**
	 * Returns null both when the category key is absent and when no cached item equals a probe
	 * built from itemId, so matching relies on ItemInfoObject.equals.
	 */
	public final ItemInfoObject findItemInfo(String itemId, String catId) {
		List<ItemInfoObject> list = itemInfoCache.get(catId);
		if (list != null) {
			ItemInfoObject filter = new ItemInfoObject(itemId);
			int pos = list.indexOf(filter);
			return (pos >= 0) ? list.get(pos) : null;
		}
		return null;
	}

	public final void notifyItemsChanged(String code) {

		// One ItemUnit instance is shared by every bindUnitType call across both lists.
		ItemUnit selected = new ItemUnit();

		// update NR_DHO
		List<ItemInfoObject> list = itemInfoCache.get("NR_DHO");
		// Only the NR_DHO and NR_NEWC categories are rebound; missing or empty lists are skipped
		// and other cached categories stay as they were.
		if (!CollectionUtils.isNullOrEmpty(list)) {
			for (ItemInfoObject item : list) {
				item.bindUnitType(code, selected);
			}
		}

		// update NR_NEWC
		list = itemInfoCache.get("NR_NEWC");
		if (!CollectionUtils.isNullOrEmpty(list)) {
			for (ItemInfoObject item : list) {
				item.bindUnitType(code, selected);
			}
		}

	}

	public static void insertMemberFor(HealthyApplication app, Context context, MemberProfile p) {
		app.insertOrUpdateMemberInContactedList(context, p);
	}

	public static ContactCallback getContactListener(HealthyApplication app) {
		return app.contactListener;
	}

	public static boolean navigateIfAllowed(Class<?> to, Activity ac) {

		// The flag is consumed, so only the first caller after it was set navigates; later callers
		// get false and their activity is not touched.
		if (getInstance().isNavigationAllowed) {
			getInstance().isNavigationAllowed = false;
			Intent intent = new Intent(ac, to);
			// CLEAR_TOP removes activities above an existing instance of the target, and the
			// caller is finished afterwards.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			ac.startActivity(intent);
			ac.finish();
			return true;
		}

		return false;

	}

	public final Currency findCurrency(String currencyCode) {

		List<Currency> list = getCurrencyRates();

		// The probe carries only currencyCode, so matching relies on Currency.equals comparing
		// that field.
		if (!CollectionUtils.isNullOrEmpty(list)) {
			Currency filter = new Currency();
			filter.currencyCode = currencyCode;
			int pos = list.indexOf(filter);
			return (pos >= 0) ? list.get(pos) : null;
		}
		return null;
	}

	public final List<Currency> getCurrencyRates() {
		// Parsing happens only while the cached list is empty; results are appended into the same
		// list, so callers holding the reference see them.
		if (CollectionUtils.isNullOrEmpty(currencyRates)) {
			String json = PrefHelper.getStringPref(this, "currency_conversion", "");
			try {
				// An empty or invalid stored string makes org.json throw, which is printed, and
				// the empty list is returned, so the parse is tried again on the next call.
				ParserUtility.parseCurrencyList(currencyRates, new JSONArray(json));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return currencyRates;
	}

	public final Currency getSavedCurrency() {
		Currency result = null;
		try {
			// Returns null when nothing is stored or the JSON cannot be parsed.
			String json = PrefHelper.getStringPref(this, AppUtility.buildPrefKey(20, ""), "");
			if (!TextUtils.isEmpty(json)) {
				result = new Currency(new JSONObject(json));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	public static void saveCurrency(Context context, Currency c) {

		// A null currency writes nothing, leaving any earlier saved value in place.
		if (c != null) {
			String key = AppUtility.buildPrefKey(20, "");
			Map<String, Object> map = new HashMap<>();
			// Written under the keys "convert" and "currency", under the same preference key that
			// getSavedCurrency reads.
			map.put("convert", c.convertRate);
			map.put("currency", c.currencyCode);
			JSONObject result = new JSONObject(map);
			PrefHelper.putStringPref(context, key, result.toString());
		}
	}

	public final void saveMemberSetting(int position, String memberId) {
		// The key includes the member id, so each member keeps a separate value, read back by
		// getMemberSetting.
		String key = AppUtility.buildPrefKey(18, memberId);
		PrefHelper.putIntPref(this, key, position);
	}

	/**
	 * @param memberId, memberId of member
	 * @return member setting value, 7 by default
	 */
	public final int getMemberSetting(String memberId) {
		return PrefHelper.getIntPref(this,
				AppUtility.buildPrefKey(18, memberId),
				7);
	}

	/**
	 * @param memberId, memberId of member
	 * @return member service level
	 * default member service level value is -1 (unknown)
	 */
	public final int getMemberLevel(String memberId) {
		String key = AppUtility.buildPrefKey(17, memberId);
		return PrefHelper.getIntPref(this, key, -1);
	}

	public final int getMarketingUnreadCount(String memberId) {
		return PrefHelper.getIntPref(this, "PREF_COUNT_MARKETING_MESSAGE_UNREAD_" + memberId, 0);
	}

	public final void clearMarketingUnreadCount(String memberId) {
		// Removing the key makes getMarketingUnreadCount fall back to 0.
		PrefHelper.removePref(this, "PREF_COUNT_MARKETING_MESSAGE_UNREAD_" + memberId);
	}

	public final int getCsUnreadCount(String memberId) {
		return PrefHelper.getIntPref(this, "PREF_COUNT_CS_MESSAGE_UNREAD_" + memberId, 0);
	}

	public final void clearCsUnreadCount(String memberId) {
		// Removing the key makes getCsUnreadCount fall back to 0.
		PrefHelper.removePref(this, "PREF_COUNT_CS_MESSAGE_UNREAD_" + memberId);
	}

	public final void initChatContactIfNeeded(Context ctx, MemberProfile mp) {

		// Profiles that are null or have an empty id are ignored.
		if (mp == null || TextUtils.isEmpty(mp.id)) return;

		// The server call is made only for members not yet marked as chat contacts, or marked
		// unbound; ChatContactInitCallback handles the result.
		if (!mp.isChat || mp.unbindFlag) {
			DebugLog.logDebug(logTag, "initChatContactIfNeed id: " + mp.id);
			ApiService.initContactedChatList(ctx, TokenStore.getToken(ctx), mp.id, new ChatContactInitCallback(this, ctx, mp));
		}

	}

	public final void insertOrUpdateMemberInContactedList(Context ctx, MemberProfile mp) {

		if (mp == null) return;

		int ownerId = getMyFreePpId();

		// This marks the caller's profile object itself as a chat contact, before anything is
		// stored.
		mp.isChat = true;

		UserRec userRec = UserDao.findByUid(ctx, mp.id, ownerId);
		if (userRec != null) {
			DebugLog.logInfo(logTag, "insertOrUpdateMemberInContactedList MemberId: " + mp.id + " update");
			// updateFrom may overwrite unreadCount, so the stored count is saved and restored,
			// keeping unread badges across profile updates.
			int count = userRec.unreadCount;
			userRec.updateFrom(mp);
			userRec.unreadCount = count;
			UserDao.updateUser(ctx, userRec, false);
		} else {
			DebugLog.logInfo(logTag, "insertOrUpdateMemberInContactedList MemberId: " + mp.id + " insert");
			userRec = new UserRec(mp);
			// New records are stamped with the current doctor id so later owner-scoped lookups
			// find them.
			userRec.ownerId = ownerId;
			UserDao.insertUser(ctx, userRec);
		}

	}

	public final int getMyFreePpId() {
		// The default "-1" yields -1 when no id is stored; a stored value that is not an integer
		// makes Integer.parseInt throw NumberFormatException.
		return Integer.parseInt(PrefHelper.getStringPref(this, PrefHelper.doctorIdKey, "-1"));
	}

	public final String getMyFreePpIdText() {
		return PrefHelper.getStringPref(this, PrefHelper.doctorIdKey, "-1");
	}

	public final void setMyFreePpId(String freePpId) {
		PrefHelper.putStringPref(this, PrefHelper.doctorIdKey, freePpId);
	}

	public final String[] getTypeLabels() {
		List<SettingObject> typeList = AppUtility.loadItems(getApplicationContext(), 11);
		// Always returns three slots initialised to empty strings: id 1 fills slot 1, id 2 fills
		// slot 2, and any other id fills slot 0. For ids [3, 1, 4], slot 0 ends with the label of
		// id 4, because later items overwrite earlier ones, and slot 2 stays empty.
		String[] labels = new String[3];
		labels[0] = "";
		labels[1] = "";
		labels[2] = "";
		if (!CollectionUtils.isNullOrEmpty(typeList)) {
			for (SettingObject item : typeList) {
				if (item.getId() == 1) {
					labels[1] = item.getLocalizedName();
				} else if (item.getId() == 2) {
					labels[2] = item.getLocalizedName();
				} else {
					labels[0] = item.getLocalizedName();
				}
			}
		}
		return labels;
	}

	public static String findLabelByType(List<SettingObject> typeList, int type) {
		// Returns the label of the first item with a matching id, or an empty string when none
		// matches or the list is null or empty.
		if (!CollectionUtils.isNullOrEmpty(typeList)) {
			for (SettingObject item : typeList) {
				if (type == item.getId()) {
					return item.getLocalizedName();
				}
			}
		}
		return "";
	}

	public final boolean hasUserGroupType() {
		return PrefHelper.getBooleanPref(getApplicationContext(), "PREF_VERSION_USER_GROUP_TYPE");
	}

	public final void markUserGroupTypeSet() {
		PrefHelper.putBooleanPref(getApplicationContext(), "PREF_VERSION_USER_GROUP_TYPE", true);
	}

	public final void setMemberBindStatus(int ownerId, String freePpId) {
		UserRec userRec = UserDao.findByFreeppId(getApplicationContext(), freePpId, ownerId);
		// Sets groupType to 3 on the matching contact; an unknown freePpId changes nothing.
		if (userRec != null) {
			userRec.groupType = 3;
			UserDao.updateUser(getApplicationContext(), userRec, false);
		}
	}

	public static String joinMemberIds(List<MemberProfile> list) {

		// A null or empty list gives an empty string.
		if (CollectionUtils.isNullOrEmpty(list)) return "";

		StringBuilder csvMemberIds = new StringBuilder();
		int count = list.size();
		MemberProfile p;
		for (int i = 0; i < count; i++) {
			p = list.get(i);
			csvMemberIds.append(p.id);
			// The comma is added only between ids, so profiles with ids a, b, c give "a,b,c" with
			// no trailing comma.
			if (i < count -1) {
				csvMemberIds.append(",");
			}
		}
		return csvMemberIds.toString();

	}

	//----------- sync data -----------

	public final void setSyncTime(long syncTime) {
		// The value arrives in seconds and is stored in milliseconds, so 5 is saved as 5000.
		PrefHelper.putLongPref(this, PrefHelper.serverTimeKey, syncTime * 1000);
	}

	public final void syncUnboundUser(String peer) {
		HealthyNotificationManager.getInstance().removeNotification(Integer.valueOf(peer));
		// Clears the unbind state for this peer only among the current doctor's contacts and logs
		// how many records changed.
		int changeCount = UserDao.unbindUser(getApplicationContext(), peer, getMyFreePpId());
		DebugLog.logInfo(logTag, "syncDataWhenUserUnbind updateBindStatus count=" + changeCount);
	}

	public static boolean updateMemberInList(MemberProfile mp, List<MemberProfile> dataList, String logTag) {

		if (mp == null) {
			DebugLog.logDebug(logTag, "notifyDataChange memberProfile is nullable");
			return false;
		}

		// Any copy equal to mp is removed first, so the list never ends up holding the profile
		// twice.
		int index = dataList.indexOf(mp);

		if (0 <= index) {
			dataList.remove(index);
		}

		DebugLog.logDebug(logTag, "notifyDataChange index: " + index);

		// A stopMessage profile is removed and not re-added, yet the method still returns true.
		if (!mp.stopMessage) {
			// The old position is kept only when the profile was already present and the list head
			// has a later lastMsgTime; otherwise it goes to index 0. With [A(100), mp(50), B(30)],
			// mp sits at 1, is removed, and 100 > 50 puts it back at 1; with mp at 200 it moves to
			// 0. Because the old index was below the old size, it never exceeds the new size.
			index = ((0 <= index)
					&& (dataList.size() != 0) && (dataList.get(0).lastMsgTime > mp.lastMsgTime))
					? index
					: 0;
			dataList.add(index, mp);
		}

		return true;
	}

	public static void logSelectContent(String id, String name) {
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
		String contentType = null;
		if (!TextUtils.isEmpty(contentType)) {
			bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
		}
		// Uses the static analytics instance set in onCreate, so calling this before onCreate
		// throws NullPointerException.
		firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
	}

	public static void fetchCsProfile(HealthyApplication app) {
		DebugLog.logDebug(logTag, "------ getCSProfile---- starting...");
		// The response is handled asynchronously by CsProfileCallback, which receives the
		// application instance.
		ApiService.getCSInformation(app.getApplicationContext(), TokenStore.getToken(app.getApplicationContext()), new CsProfileCallback(app));
	}

}

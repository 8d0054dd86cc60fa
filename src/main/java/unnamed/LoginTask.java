/*
 * Runs a background login. It prepares the local message store, registers the push token and binds
 * the saved account with the messaging SDK, then reports the outcome by broadcast to
 * FreePPReceiver. onPreExecute raises the application's isSyncPending flag, doInBackground does
 * the work and records any failure in result, and onPostExecute reads result and clears the flag.
 * StartServiceRunnable checks that flag before it starts another login. On success the sender id
 * goes into SenderInfo and the service is marked ready; on failure an error dialog and an error
 * broadcast follow.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.quarovex.freeppsdk.FreeppSDK;
import com.quarovex.freeppsdk.util.Print;
import com.google.firebase.iid.FirebaseInstanceId;
import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.chat.service.FreePPReceiver;

final class LoginTask extends AsyncTask {
    /**
     * This stays DEFAULT unless doInBackground fails; onPostExecute treats any other value as an
     * error.
     */
    FreePpErrorCode result = FreePpErrorCode.DEFAULT;

    private Context context;
    /**
     * True when the task was started as an app restart. On success it selects the restart
     * broadcast, which carries no sender id or account extras.
     */
    private boolean restart;

    @Override
    protected final void onPostExecute(Object output) {
        // This is the account string returned by doInBackground, or null after a failure.
        String account = (String) output;
        AppUtility.dismissProgress();
        // Both branches do the same readiness work on success. They differ only in their log lines
        // and in the action and extras the broadcast carries.
        if (restart) {
            if (result != FreePpErrorCode.DEFAULT) {
                DebugLog.logDebug(FreePPManager.TAG, "---isStartAPP-- error:" + account + ", id:" + SenderInfo.senderId);
                showLoginError(result);
            } else {
                FreePPManager.markServiceReady();
                DoctorProfile profile = ProfileManager.getInstance().profile;
                // The nickname is pushed only when a profile is loaded; without one, readiness
                // still goes ahead.
                if (profile != null) {
                    FreePPManager.getInstance(context);
                    FreePPManager.setNickName2(null, profile.firstName);
                }
                PrefHelper.putBooleanPref(context, "isReady", true);
                DebugLog.logDebug(FreePPManager.TAG, "---isStartAPP-- account:" + account + ", id:" + SenderInfo.senderId);
                Intent broadcastIntent = new Intent(context, FreePPReceiver.class);
                broadcastIntent.setAction("com.gardatix.dho.doc.freepp.broadcast");
                broadcastIntent.putExtra("extra_action", "action_service_is_restart_app");
                context.sendBroadcast(broadcastIntent);
                DebugLog.logDebug(FreePPManager.TAG, "---isStartAPP-- broadcasted ACTION_SERVICE_IS_RESTART_APP");
            }
        } else if (result != FreePpErrorCode.DEFAULT) {
            showLoginError(result);
        } else {
            FreePPManager.markServiceReady();
            DoctorProfile profile = ProfileManager.getInstance().profile;
            if (profile != null) {
                FreePPManager.getInstance(context);
                FreePPManager.setNickName2(null, profile.firstName);
            }
            PrefHelper.putBooleanPref(context, "isReady", true);
            Intent broadcastIntent = new Intent(context, FreePPReceiver.class);
            broadcastIntent.setAction("com.gardatix.dho.doc.freepp.broadcast");
            broadcastIntent.putExtra("extra_action", "com.gardatix.dho.doc.service.ready");
            broadcastIntent.putExtra("extra_senderid", SenderInfo.senderId);
            broadcastIntent.putExtra("extra_account", account);
            context.sendBroadcast(broadcastIntent);
            DebugLog.logDebug(FreePPManager.TAG, "----- account:" + account + ", id:" + SenderInfo.senderId);
        }
        // The flag is cleared on every outcome, so a later StartServiceRunnable run can start a
        // new login.
        HealthyApplication.getInstance().isSyncPending = false;
    }

    public LoginTask(Context context, boolean restart) {
        this.context = context;
        this.restart = restart;
    }

    @Override
    protected final void onPreExecute() {
        if (!HealthyApplication.getInstance().isSyncPending) {
            HealthyApplication.getInstance().isSyncPending = true;
        }
    }

    /**
     * The dialog appears only if an activity is current. The code is always stored in the
     * error_code preference and broadcast with its name, so receivers learn of the error even with
     * no screen open.
     */
    private void showLoginError(FreePpErrorCode errorCode) {
        Activity activity = HealthyApplication.getInstance().currentActivity;
        if (activity != null) {
            AppUtility.showErrorDialog(activity, 0, "Login FreePP", "errorcode: " + errorCode.code
                    + ", message: " + errorCode.toString());
        }
        PrefHelper.putIntPref(context, "error_code", errorCode.code);
        Intent broadcastIntent = new Intent(context, FreePPReceiver.class);
        broadcastIntent.setAction("com.gardatix.dho.doc.freepp.broadcast");
        broadcastIntent.putExtra("extra_action", "com.gardatix.dho.doc.action.error");
        broadcastIntent.putExtra("extra_error_code", errorCode.code);
        broadcastIntent.putExtra("extra_msg_content", errorCode.toString());
        context.sendBroadcast(broadcastIntent);
    }

    @Override
    protected final Object doInBackground(Object[] t) {
        // upgrade the message database before the account is bound
        HealthyApplication application = HealthyApplication.getInstance();
        int ownerId = application.getMyFreePpId();
        DebugLog.logDebug(HealthyApplication.getLogTag(), "jdoe upgradeMessageDbIfNeedBeforeApprove ownerId= ".concat(String.valueOf(ownerId)));
        // hasUpgradeMessages gates this work, so a store with nothing to upgrade is left
        // untouched. markGroupTypes is given the owner's chat uid list.
        if (MessageDao.hasUpgradeMessages(application.getApplicationContext(), ownerId)) {
            MessageDao.markGroupTypes(application.getApplicationContext(), UserDao.getChatUidList(application.getApplicationContext(), ownerId), ownerId);
        }
        // load the multiple chat contact if the user table has one
        HealthyApplication userApplication = HealthyApplication.getInstance();
        int userOwnerId = userApplication.getMyFreePpId();
        DebugLog.logDebug(HealthyApplication.getLogTag(), "jdoe updateUserTableIfNeed ownerId= ".concat(String.valueOf(userOwnerId)));
        String multipleChatId = UserDao.getChatUidsJoined(userApplication.getApplicationContext(), userOwnerId);
        Context applicationContext = userApplication.getApplicationContext();
        // Runs only when a multiple chat contact id is stored; the response is handled by
        // MultiChatContactInitCallback.
        if (!TextUtils.isEmpty(multipleChatId)) {
            DebugLog.logDebug(HealthyApplication.getLogTag(), "initMultipleChatContactIfNeed id: ".concat(String.valueOf(multipleChatId)));
            ApiService.initContactedChatList(applicationContext, TokenStore.getToken(applicationContext), multipleChatId,
                    new MultiChatContactInitCallback(userApplication, applicationContext, multipleChatId));
        }
        // A result of 0 is logged as an existing registration and left alone. Otherwise the
        // current Firebase token is fetched and passed to the SDK, and a null token is skipped.
        int FCM_FCMResult = FreeppSDK.getInstance().getGcmRegID();
        DebugLog.logInfo(FreePPManager.TAG, "initialize: FCM isExist = ".concat(String.valueOf(FCM_FCMResult)));
        if (FCM_FCMResult == 0) {
            Print.e(FreePPManager.TAG, "initialize: FCM already register!! ");
        } else {
            String FCM_TOKEN = FirebaseInstanceId.getInstance().getToken();
            DebugLog.logInfo(FreePPManager.TAG, "initialize: FCM token = ".concat(String.valueOf(FCM_TOKEN)));
            if (FCM_TOKEN != null) {
                DebugLog.logInfo(FreePPManager.TAG, "initialize: FCM token = ".concat(String.valueOf(FCM_TOKEN)));
                FreeppSDK.getInstance().setGcmRegID(FCM_TOKEN);
            }
        }
        // StartServiceRunnable writes this preference before it starts the task. Without it the
        // task fails with MISSING_FREEPP_ACCOUNT and returns null.
        String account = PrefHelper.getStringPref(context, PrefHelper.freePpAccountKey, null);
        DebugLog.logDebug(FreePPManager.TAG, "InitialAgentTask account: ".concat(String.valueOf(account)));
        if (account == null) {
            result = FreePpErrorCode.MISSING_FREEPP_ACCOUNT;
            return null;
        } else {
            DebugLog.logDebug(FreePPManager.TAG, "InitialAgentTask bindAppAccount: ".concat(String.valueOf(account)));
            // A null sender id from binding is reported as MISSING_FREEPP_ID. Otherwise the id is
            // stored globally in SenderInfo for the broadcasts and logs in onPostExecute.
            String senderId = FreeppSDK.getInstance().bindAppAccount(account, true, "", "");
            if (senderId == null) {
                DebugLog.logDebug(FreePPManager.TAG, "------[InitialAgentTask] Failed");
                result = FreePpErrorCode.MISSING_FREEPP_ID;
                return null;
            } else {
                DebugLog.logDebug(FreePPManager.TAG, "------[InitialAgentTask]: ".concat(String.valueOf(senderId)));
                SenderInfo.senderId = senderId;
                FreeppSDK.getInstance().clearMessage(new String[0]);
                return account;
            }
        }
    }
}

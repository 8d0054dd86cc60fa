/*
 * Starts or refreshes the chat service connection, and returns early while a login is pending or
 * no token is stored. If the service is already ready, it only reapplies the SDK parameters and
 * audio settings and broadcasts the ready action. Otherwise it sets the storage path and server
 * address, initializes the SDK with the manager's listener, and saves any account, id and name the
 * intent carries. Last, it runs LoginTask, which reads the saved account.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.text.TextUtils;

import com.quarovex.freeppsdk.FreeppSDK;
import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.chat.service.FreePPReceiver;

final class StartServiceRunnable implements Runnable {
    final FreePPManager manager;
    final Intent intent;

    StartServiceRunnable(FreePPManager manager, Intent intent) {
        this.manager = manager;
        this.intent = intent;
    }

    @Override
    public final void run() {
        // A null intent counts as an app restart, so LoginTask later sends the restart broadcast.
        boolean isReStartAPP = intent == null || intent.getBooleanExtra("extra_restart_application", false);
        DebugLog.logDebug(FreePPManager.TAG, "------ isReStartAPP: " + isReStartAPP);
        String token = TokenStore.getToken(manager.context);
        DebugLog.logDebug(FreePPManager.TAG, "------ [onStartCommand] has token: " + !TextUtils.isEmpty(token));
        DebugLog.logDebug(FreePPManager.TAG, "------ [onStartCommand] isBindingAccount: " + HealthyApplication.getInstance().isSyncPending);

        // LoginTask.onPreExecute sets isSyncPending and clears it when the task finishes. This
        // return stops a second start from running alongside a login in progress.
        if (HealthyApplication.getInstance().isSyncPending) {
            return;
        }
        if (TextUtils.isEmpty(token)) {
            DebugLog.logDebug(FreePPManager.TAG, "No token");
            return;
        }
        AudioManager audioManager = (AudioManager) manager.context.getSystemService(Context.AUDIO_SERVICE);
        if (FreePPManager.serviceReady) {
            FreeppSDK.getInstance().setParameter("video_camera_mode", "1");
            FreeppSDK.getInstance().setParameter("video_orientation", "1");
            FreeppSDK.getInstance().setParameter("auto_send_video", "1");
            FreePPManager.applyAudioSettings(manager, audioManager);
            Intent broadcastIntent = new Intent(manager.context, FreePPReceiver.class);
            broadcastIntent.setAction("com.gardatix.dho.doc.freepp.broadcast");
            broadcastIntent.putExtra("extra_action", "com.gardatix.dho.doc.service.ready");
            manager.context.sendBroadcast(broadcastIntent);
            HealthyApplication.getInstance().isSyncPending = false;
        } else {
            String freeppDbPath = manager.context.getFilesDir().toString();
            String freeppAppKey = ServerEnvironment.getApiKey(manager.context);
            String freeppRootCs = ServerEnvironment.getServerIp(manager.context);
            DebugLog.logInfo(FreePPManager.TAG, "jdoe onStartCommand, DBPath=".concat(String.valueOf(freeppDbPath)));
            DebugLog.logInfo(FreePPManager.TAG, "jdoe onStartCommand, appKey set=" + !TextUtils.isEmpty(freeppAppKey));
            DebugLog.logInfo(FreePPManager.TAG, "jdoe onStartCommand, rootAddress=".concat(String.valueOf(freeppRootCs)));

            // The storage path and server address are passed before initialize is called. The same
            // video and audio settings as the ready branch follow it.
            FreeppSDK.getInstance().setParameter("db_path", freeppDbPath);
            FreeppSDK.getInstance().setParameter("rootcs", freeppRootCs);
            // Failures here are printed and ignored, so initialization still runs.
            try {
                FreeppSDK.getInstance().unResgisterNetworkReceiver();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An exception from initialize is only logged; the parameters and LoginTask still
            // follow.
            try {
                FreeppSDK.getInstance().initialize(manager.context, freeppAppKey, manager.listener);
            } catch (Exception e) {
                DebugLog.logInfo(FreePPManager.TAG, e.toString());
            }

            FreeppSDK.getInstance().setParameter("video_camera_mode", "1");
            FreeppSDK.getInstance().setParameter("video_orientation", "1");
            FreeppSDK.getInstance().setParameter("auto_send_video", "1");
            FreeppSDK.getInstance().setParameter("app_name", "com.gardatix.dho.doc");
            FreePPManager.applyAudioSettings(manager, audioManager);

            // With a null intent no stored values change, and LoginTask uses whatever is already
            // saved.
            if (intent != null) {
                String nceId = intent.getStringExtra("extra_account");
                int freeppAccount = intent.getIntExtra("extra_heathy_id", -1);
                String name = intent.getStringExtra("extra_name");
                String currentAccount = PrefHelper.getStringPref(manager.context, PrefHelper.freePpAccountKey, null);
                int currentFreePPId = HealthyApplication.getInstance().getMyFreePpId();
                String currentName = PrefHelper.getStringPref(manager.context, "key.name", null);

                DebugLog.logDebug(FreePPManager.TAG, "onStartCommand   account: ".concat(String.valueOf(currentAccount)));

                // The account preference is written whenever it differs from the extra. This
                // includes the case where the extra is absent and a value is stored.
                if (currentAccount == null || !currentAccount.equals(nceId)) {
                    PrefHelper.putStringPref(manager.context, PrefHelper.freePpAccountKey, nceId);
                }
                // -1 is the default when the extra is absent, so a missing id never overwrites the
                // stored one.
                if (freeppAccount != -1 && currentFreePPId != freeppAccount) {
                    HealthyApplication.getInstance().setMyFreePpId(String.valueOf(freeppAccount));
                }
                if (currentName == null || !currentName.equals(name)) {
                    PrefHelper.putStringPref(manager.context, "key.name", name);
                }
                // The nickname is pushed to the SDK only when a name extra is present, after the
                // name preference above.
                if (intent.getStringExtra("extra_name") != null) {
                    String nickName = intent.getStringExtra("extra_name");
                    FreePPManager.getInstance(manager.context);
                    FreePPManager.setNickName2(FreeppSDK.getInstance(), nickName);
                }
            }
            // This runs last, so doInBackground reads the account preference written above.
            new LoginTask(manager.context, isReStartAPP).execute();
        }
    }
}

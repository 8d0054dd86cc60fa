/*
 * Handles incoming FCM messages, logs them, and revives the FreePP chat service when a data
 * message arrives while that service is down. A restart is triggered only when the data payload's
 * text contains "body" and either the service is not ready or the SDK has no "session" parameter.
 * The service is stopped first, then brought back through a scheduled FreePPJobService job on
 * Android O and later, or restarted directly on older versions.
 */
package com.gardatix.dho.doc.firebase;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.quarovex.freeppsdk.FreeppSDK;
import com.quarovex.freeppsdk.util.FileLog;
import com.quarovex.freeppsdk.util.Print;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.chat.service.FreePPJobService;

import unnamed.DebugLog;
import unnamed.FreePPManager;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Data-only messages carry no notification part, so each notification field is
        // null-guarded and logged as "null" in that case.
        Print.e(TAG,"FCM Message Notification Body: "+(remoteMessage.getNotification()!=null?remoteMessage.getNotification().getBody():"null"));
        Print.e(TAG,"FCM Message Notification title: "+(remoteMessage.getNotification()!=null?remoteMessage.getNotification().getTitle():"null"));
        Print.e(TAG,"FCM Message Notification action: "+(remoteMessage.getNotification()!=null?remoteMessage.getNotification().getClickAction():"null"));
        Print.e(TAG, "FCM <---------remoteMessage size =--------->" + remoteMessage.getData().size());
        Print.e(TAG, "FCM From = " + remoteMessage.getFrom());
        if (remoteMessage.getData().size() > 0) {
            FileLog.log(TAG,"Message data payload: " + remoteMessage.getData());
            // This is the map's toString text, so the later "body" check matches the word in any
            // key or value.
            String message = remoteMessage.getData().toString();
            Print.e(TAG, "FCM Message = " + message);
            Print.e(TAG, "FreePPHelper.isServiceReady()=" + FreePPManager.isServiceReady());
            String session = FreeppSDK.getInstance().getParameter("session");
            DebugLog.logDebug(TAG, "FreePPHelper.checkSessionFreePPIfNeed FreePP Session=" + session);
            // An empty or null session counts as a lost login in the same way as a service that is
            // not ready.
            if (message.contains("body") && (!FreePPManager.isServiceReady() || TextUtils.isEmpty(session))) {
                Context applicationContext = HealthyApplication.getInstance().getApplicationContext();
                FreePPManager.getInstance(applicationContext);
                FreePPManager.stopService(applicationContext);
                // Android O limits starting background services, so on those versions the restart
                // goes through JobScheduler instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    FreePPManager.getInstance(applicationContext);
                    // cancelScheduledJob returns the scheduler used here. A job with the same
                    // fixed id replaces any pending job with that id, and the only constraint is
                    // that some network is available.
                    JobScheduler jobScheduler = FreePPManager.cancelScheduledJob(applicationContext);
                    jobScheduler.schedule(new JobInfo.Builder(20180916, new ComponentName(this,
                        FreePPJobService.class)).setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).build());
                } else {
                    FreePPManager.getInstance(applicationContext);
                    FreePPManager.restartService(applicationContext, false, TAG);
                }
                return;
            }
        }
    }
}

/*
 * Relays FreePP SDK events to the shared FreePPManager from inside a JobScheduler job, targeting
 * Android O (API 26). When the job starts, it resets and fetches the manager, makes itself the
 * manager's listener, and hands the manager a start intent built by FreePPManager. After that,
 * each SDK callback it implements calls the matching manager method. The recording, conference and
 * push-to-talk callbacks have empty bodies, so those events go nowhere.
 */
package com.gardatix.dho.doc.chat.service;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;

import com.quarovex.freeppsdk.EventListener;
import com.quarovex.freeppsdk.Message;

import unnamed.DebugLog;
import unnamed.FreePPManager;

/**
 * for android O
 */
@TargetApi(Build.VERSION_CODES.O)
public class FreePPJobService extends JobService implements EventListener {
    private final String tag = FreePPJobService.class.getSimpleName();
    private FreePPManager freePPHandler;

    @Override
    public boolean onStartJob(JobParameters params) {
        DebugLog.logInfo(tag, "onStartJob");
        // Any manager that getInstance already returns is cleared first, and the result of the
        // second getInstance call is discarded. Only then is the handler below fetched and given
        // this job as listener.
        if (FreePPManager.getInstance(this) != null) {
            FreePPManager.getInstance(this);
            FreePPManager.clearInstance();
        }
        freePPHandler = FreePPManager.getInstance(this);
        // Registers this job as the manager's listener; the EventListener methods below pass each
        // event back to this same manager.
        freePPHandler.listener = this;
        // The built intent may be null. In that case the manager gets no start command, but the
        // job still reports itself as running.
        Intent startServiceIntent = FreePPManager.buildStartServiceIntent(this, false, tag);
        if (startServiceIntent != null) {
            freePPHandler.onStartCommand(startServiceIntent);
        }

        // Returning true tells JobScheduler that work continues after this method returns, so the
        // job stays active until jobFinished is called or the system stops it.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        DebugLog.logInfo(tag, "onStopJob");
        // Returning true asks JobScheduler to reschedule the job after the system has stopped it.
        return true;
    }

    @Override
    public void onDownloadMessageAttachmentEvent(String messageId, int reason) {
        freePPHandler.onDownloadMessageAttachmentEvent(messageId, reason);
    }

    @Override
    public void onDownloadMessageAttachmentProgressEvent(String messageId, int progress) {
        freePPHandler.onDownloadMessageAttachmentProgressEvent(messageId, progress);
    }

    @Override
    public void onSendMessageEvent(String messageId, int reason, long responseTime) {
        freePPHandler.onSendMessageEvent(messageId, reason, responseTime);
    }

    @Override
    public void onUploadMessageAttachmentProgressEvent(String messageId, int progress) {
        // Upload progress maps to the manager's onUpload method, whose name differs from the
        // callback's.
        freePPHandler.onUpload(messageId, progress);
    }

    @Override
    public void onCallStateEvent(String callId, long callDuration, int callState,
                                 int callErrorCode) {
        freePPHandler.onCallStateEvent(callId, callDuration, callState, callErrorCode);
    }

    @Override
    public void onReceiveCallEvent(String callerNumber, long callTime, String callId,
                                   String serverId, int callState, int callType) {
        freePPHandler.onReceiveCallEvent(callerNumber, callTime, callId, serverId, callState,
                callType);
    }

    @Override
    public void onUpdateBalanceEvent(String serviceDomain, int freeSeconds, int expiredTimeSec) {
        freePPHandler.onUpdateBalanceEvent(serviceDomain, freeSeconds, expiredTimeSec);
    }

    @Override
    public void onSystemEvent(int eventType) {
        freePPHandler.onSystemEvent(eventType);
    }

    @Override
    public void onReceiveMessageEvent(int eventType, Message message) {
        freePPHandler.onReceiveMessageEvent(eventType, message);
    }

    @Override
    public void onRemoteVideoStateEvent(String callId, int state) {
        // Remote video state is passed on as onVideoCallStateEvent.
        freePPHandler.onVideoCallStateEvent(callId, state);
    }

    @Override
    public void onRecordStateEvent(String fileName, int state) {

    }

    @Override
    public void onConferenceStateEvent(String callId, String confId, String senderId, int
            onlineState, int errCode) {

    }

    @Override
    public void onPTTChannelStateEvent(int state, int errCode, String myPttNumber, int queueLen) {

    }
}

/*
 * Relays FreePP SDK events to the shared FreePPManager, the same way FreePPJobService does, but as
 * a started service instead of a scheduled job. On creation it resets and fetches the manager and
 * makes itself the listener. Each start command's intent is then handed to the manager, and the
 * SDK callbacks are passed to the matching manager methods. The recording, conference and
 * push-to-talk callbacks have empty bodies.
 */
package com.gardatix.dho.doc.chat.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.quarovex.freeppsdk.EventListener;
import com.quarovex.freeppsdk.Message;

import unnamed.FreePPManager;

public class FreePPService extends Service implements EventListener {
    public static final String TAG = "FreePPService";
    private FreePPManager freePPHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        // Any manager already returned by getInstance is cleared before the one used by this
        // service is fetched and given this service as listener.
        if (FreePPManager.getInstance(this) != null) {
            FreePPManager.getInstance(this);
            FreePPManager.clearInstance();
        }
        freePPHandler = FreePPManager.getInstance(this);
        freePPHandler.listener = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The framework calls onCreate before the first onStartCommand, so freePPHandler is
        // already set here. The intent is handed to the manager unchanged.
        freePPHandler.onStartCommand(intent);
        // Keeps the framework's default restart mode for the service rather than choosing one
        // here.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means clients cannot bind, so the service is driven only through start
        // commands.
        return null;
    }

    @Override
    public void onDownloadMessageAttachmentEvent(String messageID, int id) {
        freePPHandler.onDownloadMessageAttachmentEvent(messageID, id);
    }

    @Override
    public void onDownloadMessageAttachmentProgressEvent(String messageID, int progress) {
        freePPHandler.onDownloadMessageAttachmentProgressEvent(messageID, progress);
    }

    @Override
    public void onSendMessageEvent(String messageID, int reason, long responseTime) {
        freePPHandler.onSendMessageEvent(messageID, reason, responseTime);
    }

    @Override
    public void onUploadMessageAttachmentProgressEvent(String messageID, int progress) {
        // Upload progress maps to the manager's onUpload method.
        freePPHandler.onUpload(messageID, progress);
    }

    @Override
    public void onCallStateEvent(String callId, long start, int state, int reason) {
        freePPHandler.onCallStateEvent(callId, start, state, reason);
    }

    @Override
    public void onReceiveCallEvent(String callName, long callId, String callerNumber, String
            callerName, int isVideo, int reason) {
        freePPHandler.onReceiveCallEvent(callName, callId, callerNumber, callerName, isVideo,
                reason);
    }

    @Override
    public void onUpdateBalanceEvent(String accountName, int minutes, int expiredTime) {
        freePPHandler.onUpdateBalanceEvent(accountName, minutes, expiredTime);
    }

    @Override
    public void onSystemEvent(int eventId) {
        freePPHandler.onSystemEvent(eventId);
    }

    @Override
    public void onReceiveMessageEvent(int msgType, Message msg) {
        freePPHandler.onReceiveMessageEvent(msgType, msg);
    }

    @Override
    public void onRemoteVideoStateEvent(String callId, int remoteVideoStatus) {
        // Remote video state is passed on as onVideoCallStateEvent.
        freePPHandler.onVideoCallStateEvent(callId, remoteVideoStatus);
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

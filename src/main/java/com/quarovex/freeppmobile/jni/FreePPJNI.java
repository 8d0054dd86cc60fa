/*
 * Binds Java to a native calling, messaging and conferencing engine. The class loads two native
 * libraries when it is first initialized, exposes the engine's operations as native methods, and
 * receives the engine's events through the StatusListener passed to initialize. Arguments, results
 * and events are mostly carried as strings, with ints for counts, flags and ids. The static loader
 * must finish before any native method can be linked, and setNativeThreadPriority keeps a one-shot
 * flag that is shared across all calls.
 */
package com.quarovex.freeppmobile.jni;

import android.content.Context;
import android.os.Process;

import com.quarovex.freeppsdk.util.Print;

public class FreePPJNI {

    static {
        // This runs once, when the class is initialized, so both libraries are present before any
        // native method here is invoked; if either cannot be found, System.loadLibrary throws
        // UnsatisfiedLinkError and the class fails to initialize.
        System.loadLibrary("VideoEngine");
        System.loadLibrary("MediaEngineJni");
    }

    /**
     * Starts true and is cleared by the first call to setNativeThreadPriority; because it is
     * static, that one-shot behaviour is shared by every instance.
     */
    private static boolean _doNativeThreadInited = true;

    private static int setNativeThreadPriority() {
        // Note: This method applies to the Android native thread, not the Java
        // Thread.
        // Set the Android native thread priority to THREAD_PRIORITY_DEFAULT,
        // only on the first call.
        int result = 0;

        // Only the first call changes the priority, and later calls skip this block and return 0.
        // Process.setThreadPriority without a thread id acts on the calling thread.
        if (_doNativeThreadInited) {
            try {
                Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
            } catch (Exception e) {
                Print.i("freeppVE", "Set native thread priority failed: " + e.getMessage());
                result = -1;
            }

            // The flag is cleared even when setting the priority failed, so a failed attempt is
            // never retried and only the first call can ever return -1.
            _doNativeThreadInited = false;
        }

        return result;
    }

    /**
     * Holds one callback per kind of engine event, each given its event data as a single string.
     */
    public interface StatusListener {
		public void onCallStateEvent(String string);

		public void onSDKLogEvent(String string);
		
		public void onReceiveCallEvent(String string);
		
		public void onDownloadMessageAttachmentEvent(String string);
		
		public void onDownloadMessageAttachmentProgressEvent(String string);

        public void onDownloadThumbnailImageEvent(String string);
        
        public void onDownloadThumbnailImageProgressEvent(String string);
		
		public void onReceiveMessageEvent(String string);

		public void onSendMessageEvent(String string);
		
		public void onConferenceStateEvent(String string);
		
		public void onUploadMessageAttachmentProgressEvent(String string);

		public void onUpdateBalanceEvent(String string);
		
		public void onRemoteVideoStateEvent(String string);

		public static final int MESSAGE_STATUS_RECEIVED = 1;
		/**
		 * Interface fields are implicitly public, static and final, so this constant behaves like
		 * its neighbours even without the modifiers.
		 */
		final int MESSAGE_STATUS_READED = 2;

		/**
		 * These constants number the kinds of message object from 0 to 5.
		 */
		public static final int MESSAGE_BOJECT_TYPE_MMS = 0;
		public static final int MESSAGE_BOJECT_TYPE_JOIN = 1;
		public static final int MESSAGE_BOJECT_TYPE_LEAVE = 2;
		public static final int MESSAGE_BOJECT_TYPE_STATUS = 3;
		public static final int MESSAGE_BOJECT_TYPE_JSON_NOTICE = 4;
		public static final int MESSAGE_BOJECT_TYPE_ERROR = 5;

		public void onPTTStateEvent(String string);

		public void onSystemEvent(String string);
		
		public void onRecordStateEvent(String string);
	}

    /**
     * The listener given here is the object whose StatusListener methods receive the events.
     */
    public native boolean initialize(StatusListener listener, Context applicationContext,
                                     int appId, int mode, String appConfig);

    public native void setDeviceInfo(String devInfo, String osType, String osVersion,
    						String clientType,int screenDpi);

    public native void updateMyProfile(boolean connUseable);

    public native void setNickName(String nickName);

    public native String bindAppAccount(String token, int timeout,
                                        String account, String pwdHash);

    public native int logoutAppAccount();

    public native String getParameter(String params);

    public native int setParameter(String params, String value);

    public native void setGcmRegID(String gcmRegID);

    public native int getGcmRegID();

    public native void dealGcmMessages(String gcmMessage);

    public native String makeCall(String sessionID, int callType);

    public native boolean cameraInitialize(Context context);

    public native int setVideoDisplay(Object localSurface,
    								  Object remoteSurface);

    public native int startVideoSend(String sessionID);

    public native int stopVideoSend(String sessionID,int cameraId);

    public native String makeOutboundCall(String destPHNumber, String callerID);

    public native int hangupCall(String sessionID);

    public native int answerCall(String sessionID);

    /**
     * The first overload looks up a call by numeric id and returns the information as a string.
     * The second returns nothing itself and takes an Object argument alongside a parameter string.
     */
    public native String getCallInfo(int callID);
    public native void getCallInfo(String params, Object returnInfo);

    public native int holdCall(String callID, int hold);

    public native String getAllCallIDList();

    public native int subConferenceVideo(String cid, String number);

    /**
     * The push-to-talk operations each take a single id string and return an int.
     */
    public native int pushTalk(String cid);
    public native int releaseTalk(String cid);
    public native int enterPTTChannel(String cid);
    public native int leavePTTChannel(String cid);

    public native String createGroupChat(String groupID, String groupIdentity);

    public native int joinGroupChat(String groupID, String groupIdentity);

    public native int leaveGroupChat(String groupID);

    public native String getGroupChatInfoList();

    /**
     * This is the only binding here that returns raw bytes instead of a string.
     */
    public native byte[] getUserProfiles(String appAcct);
    public native long getCurrentServerTime();

    public native String getGroupChatInfo(String groupID,Object object);
    public native String sendMessage(String destPHNumber, String msgContent, String ext,String msgID,String msgType);
    public native String sendGroupMessage(String groupID, String msgContent, String ext,String msgID,String msgType);
    public native int downloadMessageAttachment(String msgKey,int fileType,String fileName);
	public native void checkNewMessage();
	public native int reportMessageStatus(String msgKey, String msgStatus, int statusType);

    public native void clearMessage(String fileType);
    public native int setRingbackTone(int control, String path);

	public native int muteCall(String sessionID, int isMute);
	public native void SetVideoOrientationRotate(int videocaptureid, int varcrotation);
    public native String QueryFreePPIDByAccount(String appAccount);
    public native void changeNetStatus();
    public native void isLoginOrGetMyProfile();

    public native String QueryAccountByFreeppID(String fppid);
    public native int startMediaRecord(String filename, String format,int sipacket, int audiocodec, int videocodectype);
    public native int stopMediaRecord(String filename);

	public native String getUserBalance(String token_id);

	public native int sendDTMF(String sessionID, String bsDigit, int nDigitSize,int nDigitInfo);

	public native int ctrlConference(String cid, int op,String argument);

	public native String joinConference(String cid, int wish,String user, String argument,String argument2);
	public native int hangupConference(String cid);

	public native int listConference(String cid);
	public native int getCallQualityLevel(String cid);

    /**
     * This takes no arguments, unlike the other int-returning bindings, which are each tied to a
     * specific call, message or channel.
     */
    public native int getLastErrorCode();

	public native int setCamera(int camera_direction);

}

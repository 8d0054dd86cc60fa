package com.quarovex.freeppsdk;

/**
 * Typed SDK events, given to FreeppSDK.initialize. The binding parses each JSON event of the
 * native engine into one of these calls.
 */
public interface EventListener {

	/** result 0 is success; the time is in seconds. */
	public void onSendMessageEvent(String messageID, int result, long timestamp);

	/** type is one of the StatusListener.MESSAGE_BOJECT_TYPE values (0 to 5). */
	public void onReceiveMessageEvent(int type, Message message);

	public void onDownloadMessageAttachmentEvent(String messageID, int result);

	public void onDownloadMessageAttachmentProgressEvent(String messageID, int progress);

	public void onUploadMessageAttachmentProgressEvent(String messageID, int progress);

	public void onCallStateEvent(String callId, long timestamp, int state, int reason);

	public void onReceiveCallEvent(String callId, long timestamp, String callerId, String callerName, int media, int callType);

	public void onRemoteVideoStateEvent(String callId, int state);

	public void onUpdateBalanceEvent(String peer, int balance, int flags);

	public void onSystemEvent(int eventType);

	public void onRecordStateEvent(String filePath, int state);

	public void onConferenceStateEvent(String conferenceId, String callId, String callerId, int state, int reason);

	public void onPTTChannelStateEvent(int state, int errorCode, String pttNumber, int queueLength);
}

/*
 * Turns SDK callbacks into local database updates and broadcasts for the app. Each on...Event
 * method takes SDK data, reads or writes message and user rows through MessageDao and UserDao, and
 * reports the change to FreePPReceiver. Every such broadcast uses the same action and names its
 * kind in an "extra_action" string. A lazily created singleton holds the Context that these
 * callbacks use. Static helpers start, stop, restart and re-login FreePPService and keep a static
 * readiness flag, which the nick-name and server-time helpers check before calling the SDK. An
 * incoming one-to-one message passes a storage check, JSON parsing and a user insert or update,
 * then is stored; for audio and image it also starts a download whose progress and result come
 * back through the download callbacks.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.quarovex.freeppsdk.EventListener;
import com.quarovex.freeppsdk.FreeppSDK;
import com.quarovex.freeppsdk.Message;
import com.quarovex.freeppsdk.MessageOfRead;
import com.quarovex.freeppsdk.MessageOfReciver;
import com.quarovex.freeppsdk.MimeType;
import com.quarovex.freeppsdk.OneToOneMessage;
import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.chat.service.FreePPReceiver;
import com.gardatix.dho.doc.chat.service.FreePPService;

import org.json.JSONObject;

public class FreePPManager {
    /**
     * Log tag for the instance callbacks and the nick-name helpers; the static helpers that take
     * their own TAG parameter log under the caller's tag instead.
     */
    static final String TAG = "dwx";

    /**
     * Static readiness flag. It is set only by markServiceReady and cleared only by stopService.
     * getNickName, setNickName2 and getServerTime skip their SDK calls while it is false, and
     * stopService does nothing while it is false.
     */
    static boolean serviceReady;
    /**
     * Shared manager built on demand by getInstance; clearInstance drops it so the next
     * getInstance call builds a new one.
     */
    private static FreePPManager instance;
    /**
     * onStartCommand refuses to start anything while this is null, so it must be assigned before a
     * service start command is forwarded here.
     */
    public EventListener listener;

    /**
     * Capability bits; each is a distinct power of two, so OR-ing them sets independent bits in
     * the value sent to the SDK as "audio_process_capability".
     */
    int flagBase = 1;
    private int flagAlt = 2;
    int flagEchoCancel = 4;
    int flagNoiseSuppress = 8;
    int flagAutoGain = 16;
    int flagHighPass = 64;
    /**
     * Default mask is 4 | 8 | 16 = 28. applyAudioSettings overwrites it for matched devices and
     * sends it unchanged for every other device.
     */
    int processCapability = flagEchoCancel | flagNoiseSuppress | flagAutoGain;
    /**
     * Context captured by the first getInstance call; every DAO call and broadcast in the instance
     * callbacks runs against it.
     */
    Context context;

    // Marks the FreePP service as ready.
    static boolean markServiceReady() {
        // Always returns true; only stopService ever sets the flag back to false.
        serviceReady = true;
        return true;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private FreePPManager(Context context) {
        this.context = context;
    }

    /**
     * Creates the manager on the first call. On later calls the argument is ignored and the first
     * context stays in use until clearInstance is called.
     */
    public static FreePPManager getInstance(Context context) {
        if (instance == null)
            instance = new FreePPManager(context);
        return instance;
    }

    /**
     * References to the old manager that callers already hold keep working; only the next
     * getInstance call is affected.
     */
    public static void clearInstance() {
        instance = null;
    }

    public static boolean isServiceReady() { return serviceReady; }

    /**
     * With no listener it logs and starts nothing. Otherwise StartServiceRunnable gets this
     * manager and the intent on a new thread, so the caller returns at once. Both paths return -1.
     */
    public final int onStartCommand(final Intent intent) {
        if (listener == null) {
            DebugLog.logInfo(TAG, "onStartCommand FreePP listener must not null. Please register freePP listener");
            return -1;
        }
        DebugLog.logDebug(TAG, TAG + "------ [onStartCommand] mIsInitial: " + serviceReady);
        new Thread(new StartServiceRunnable(this, intent)).start();
        return -1;
    }

    /**
     * Completion callback for the downloads that onReceiveMessageEvent starts with
     * downloadMessageAttachment. Result 0 sets the stored status to 4 and any other value sets -1.
     * A message id with no stored row skips the update, but the broadcast is still sent.
     */
    public final void onDownloadMessageAttachmentEvent(String msgId, int result) {
        DebugLog.logDebug(TAG, "+++++++++++++[onDownloadMessageAttachmentEvent Result]" + msgId + "..." + result);
        MessageRec rec = MessageDao.getByMsgId(context, msgId);
        if (result == 0) {
            if (rec != null) {
                rec.status = 4;
                MessageDao.updateMessage(context, rec);
            }
        } else {
            if (rec != null) {
                rec.status = -1;
                MessageDao.updateMessage(context, rec);
            }
        }

        // "extra_download_file_success" is always true here, whatever the result was; a receiver
        // that needs the outcome has to read the status saved above.
        Intent intent = new Intent(context, FreePPReceiver.class);
        intent.setAction("com.gardatix.dho.doc.freepp.broadcast");
        intent.putExtra("extra_action", "com.gardatix.dho.doc.action.received.msg");
        intent.putExtra("extra_download_file_success", true);
        intent.putExtra("extra_msgid", msgId);
        // Group type and sender id can only be attached when the row was found, so receivers must
        // handle their absence.
        if (rec != null) {
            intent.putExtra("BUNDLE_EXTRA_MESSAGE_GROUP_TYPE", rec.groupType);
            intent.putExtra("extra_senderid", rec.srcId);
        }
        context.sendBroadcast(intent);
    }

    /**
     * Passes download progress for one message on as a broadcast and stores nothing. It uses the
     * same progress action and extras as onUpload, so receivers tell transfers apart only by
     * message id.
     */
    public final void onDownloadMessageAttachmentProgressEvent(String msgId, int progress) {
        DebugLog.logDebug(TAG, "[onDownloadMessageAttachmentProgressEvent ]" + msgId + "..." + progress);
        Intent intent = new Intent(context, FreePPReceiver.class);
        intent.setAction("com.gardatix.dho.doc.freepp.broadcast");
        intent.putExtra("extra_action", "com.gardatix.dho.doc.action.msg.progress");
        intent.putExtra("extra_msgid", msgId);
        intent.putExtra("extra_progress", progress);
        context.sendBroadcast(intent);
    }

    /**
     * Send-result callback. For a stored message, result 0 sets status 2, -24 leaves the status as
     * it was, and any other value sets -1. A nonzero timestamp replaces the message time with
     * server time and moves the peer's lastMsgTime forward. The row is saved, a time title may be
     * added, and a final broadcast carries the raw result. An unknown message id does nothing at
     * all.
     */
    public final void onSendMessageEvent(String msgId, int result, long timestamp) {
        DebugLog.logDebug(TAG, "------onSendMessageEvent, id: " + msgId + " , result: " + result);
        DebugLog.logDebug(TAG, "timestamp: " + timestamp);
        MessageRec rec = MessageDao.getByMsgId(context, msgId);
        DebugLog.logDebug(TAG, "------rec: " + (rec != null ? "rec not null" : "rec is null"));
        if (rec != null) {
            if (result != -24) {
                if (result == 0) {
                    rec.status = 2;
                } else {
                    rec.status = -1;
                }
            }
            if (timestamp != 0) {
                // Same ×1000 scaling as every SDK timestamp in this class, e.g. 12345 becomes
                // 12345000.
                long time = timestamp * 1000;
                rec.time = time; //update message time with server time
                // The peer is looked up by destId, the receiver of this outgoing message, within
                // the owner's records.
                UserRec userRec = UserDao.findByFreeppId(context, rec.destId, rec.ownerId);
                if (userRec != null) {
                    DebugLog.logDebug(TAG, "userRec ! null");
                    // Only the peer's lastMsgTime goes through adjustMessageTime; the message row
                    // keeps the raw scaled server time.
                    time = adjustMessageTime(time, rec.ownerId);
                    userRec.lastMsgTime = time;
                    int updateResult = UserDao.updateUser(context, userRec, true);
                    DebugLog.logDebug(TAG, "updateRec result: " + updateResult);
                }
            }

            //force save to database
            MessageDao.updateMessage(context, rec);

            // Only a successful send (status 2) can add a time title. Its broadcast goes out
            // before the send-result broadcast, so receivers learn of the header first.
            if (rec.status == 2) {
                MessageRec msgTitle = MessageTimeUtils.insertTimeTitleIfNeeded(context, rec.destId, rec.ownerId, rec);
                if (msgTitle != null) {
                    Intent intent = new Intent(context, FreePPReceiver.class);
                    intent.setAction("com.gardatix.dho.doc.freepp.broadcast");
                    intent.putExtra("extra_action", "com.gardatix.dho.doc.action.msg.update");
                    intent.putExtra("extra_msgid", msgTitle.msgId);
                    intent.putExtra("extra_senderid", rec.srcId);
                    intent.putExtra("extra_message_header", true);
                    context.sendBroadcast(intent);
                }
            }

            // Sent for every stored message whatever the outcome; the "update_send_result" extra
            // carries the raw code, including -24.
            Intent intent = new Intent(context, FreePPReceiver.class);
            intent.setAction("com.gardatix.dho.doc.freepp.broadcast");
            intent.putExtra("extra_action", "com.gardatix.dho.doc.action.msg.update");
            intent.putExtra("com.gardatix.dho.doc.action.msg.update_send_result", result);
            intent.putExtra("extra_msgid", rec.msgId);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Upload progress relay with the same action and extras as the download progress relay.
     */
    public final void onUpload(String msgId, int progress) {
        DebugLog.logDebug(TAG, "------[onUpload]" + msgId + "..." + progress);
        Intent intent = new Intent(context, FreePPReceiver.class);
        intent.setAction("com.gardatix.dho.doc.freepp.broadcast");
        intent.putExtra("extra_action", "com.gardatix.dho.doc.action.msg.progress");
        intent.putExtra("extra_msgid", msgId);
        intent.putExtra("extra_progress", progress);
        context.sendBroadcast(intent);
    }

    /**
     * Sends a call state change as a Bundle of extras, with the timestamp scaled by 1000.
     * onSystemEvent reuses this action with state -100.
     */
    public final void onCallStateEvent(String callId, long timestamp, int state, int reason) {
        DebugLog.logDebug(TAG, "------[onCallStateEvent]callid:" + callId + ", state:" + state + ", reasn:" + reason);
        DebugLog.logDebug(TAG, "onCallStateEvent>>timestamp: " + timestamp);
        Intent intent = new Intent(context, FreePPReceiver.class);
        intent.setAction("com.gardatix.dho.doc.freepp.broadcast");
        Bundle bd = new Bundle();
        bd.putString("extra_action", "com.gardatix.dho.doc.action.call.state.event");
        bd.putString("extra_call_id", callId);
        bd.putInt("extra_call_state", state);
        bd.putInt("extra_call_reason", reason);
        bd.putLong("extra_call_time_stamp", timestamp * 1000);
        intent.putExtras(bd);
        context.sendBroadcast(intent);
    }

    /**
     * Incoming call callback. The shown name comes from the SDK profile through getNickName and
     * falls back to the SDK-supplied callerName when that is empty, which includes the case where
     * the service is not ready. callType 2 is also saved as a "MISS_CALL" record and announced as
     * a received message with an empty message id. The general call broadcast follows for every
     * callType.
     */
    public final void onReceiveCallEvent(String callId, long timestamp, String callerId, String callerName, int media, int callType) {
        DebugLog.logDebug(TAG, "------[onReceiveCallEvent]callid:" + callId + ", callerid:" + callerId + ", callername:" + callerName + ", media:" + media + ", callType:" + callType);
        DebugLog.logDebug(TAG, "onReceiveCallEvent>>timestamp: " + timestamp);
        // The parameter is overwritten in place, so both the call record and the broadcasts below
        // use the scaled value.
        timestamp = timestamp * 1000;

        FreePPManager.getInstance(context);
        String storeName = getNickName(callerId);
        if (TextUtils.isEmpty(storeName)) {
            storeName = callerName;
        }
        DebugLog.logDebug(TAG, "onReceiveCallEvent>>callerName: " + storeName);

        if (callType == 2) {
            // The same resolved name fills both name arguments.
            CallLogger.saveCallRecord(context,
                    HealthyApplication.getInstance().getMyFreePpId(),
                    callerId,
                    storeName,
                    storeName,
                    "",
                    "MISS_CALL",
                    media,
                    timestamp);

            Intent intent = new Intent(context, FreePPReceiver.class);
            intent.setAction("com.gardatix.dho.doc.freepp.broadcast");
            intent.putExtra("extra_action", "com.gardatix.dho.doc.action.received.msg");
            intent.putExtra("extra_msgid", "");
            intent.putExtra("extra_senderid", callerId);
            context.sendBroadcast(intent);
        }

        Intent intent = new Intent(context, FreePPReceiver.class);
        intent.setAction("com.gardatix.dho.doc.freepp.broadcast");
        intent.putExtra("extra_action", "com.gardatix.dho.doc.action.call.received");
        intent.putExtra("extra_call_id", callId);
        intent.putExtra("extra_call_caller_id", callerId);
        intent.putExtra("extra_call_caller_name", storeName);
        intent.putExtra("extra_call_mediatype", media);
        intent.putExtra("extra_call_time_stamp", timestamp);
        intent.putExtra("extra_call_type", callType);

        context.sendBroadcast(intent);
    }

    /**
     * Passes peer, balance and flags on unchanged. Zero and nonzero flags take different branches,
     * but both end in the same broadcast.
     */
    public final void onUpdateBalanceEvent(String peer, int balance, int flags) {
        new StringBuilder("onUpdateBalanceEvent peer = ").append(peer).append(", balance = ").append(balance)
                .append(", flags = ").append(flags);
        if (flags == 0) {
            new StringBuilder("Your balance is ").append(balance).append(", please to recharge your account!");
        } else {
            new StringBuilder("Your balance is ").append(balance).append(", you have ").append(flags).append(" services!");
            Integer.toBinaryString(flags);
        }

        Intent intent = new Intent(context, FreePPReceiver.class);
        intent.setAction("com.gardatix.dho.doc.freepp.broadcast");
        intent.putExtra("extra_action", "com.gardatix.dho.doc.action.balance.change");
        intent.putExtra("peer", peer);
        intent.putExtra("balance", balance);
        intent.putExtra("flags", flags);
        context.sendBroadcast(intent);
    }

    /**
     * Only action code 1 is handled. It is reported as a call state event with state -100, so
     * receivers that follow call state also see the logout. Other codes are only logged.
     */
    public final void onSystemEvent(int systemActionCode) {
        DebugLog.logDebug(TAG, "------[onSystemEvent]" + systemActionCode);
        if (systemActionCode == 1) {
            DebugLog.logDebug(TAG, "------[FREEPP SYSTEM]Logout");

            Intent intent = new Intent(context, FreePPReceiver.class);
            intent.setAction("com.gardatix.dho.doc.freepp.broadcast");
            intent.putExtra("extra_action", "com.gardatix.dho.doc.action.call.state.event");
            intent.putExtra("extra_call_state", -100);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Central incoming-message handler. Type 3 carries system notices: read receipts mark messages
     * as seen, and receiver notices are only logged. Other types are handled only when the message
     * is a OneToOneMessage. A null message only logs the SDK's last error code.
     */
    public final void onReceiveMessageEvent(int type, Message message) {
        DebugLog.logDebug(TAG, "------onReceiveMessageEvent type: " + type);
        if (message != null) {
            // Deal with system message
            if (type == 3) {
                // A read receipt updates statuses through updateStatusByDest for the current
                // owner. Only when at least one row changed is a broadcast sent with status 5, and
                // the receipt's message id travels in the sender-id extra.
                if (message instanceof MessageOfRead) {
                    MessageOfRead read = (MessageOfRead) message;
                    DebugLog.logInfo(TAG, "------onReceiveMessageEvent - MessageOfRead: senderId: " + read.getMessageId());
                    String messageId = read.getMessageId();
                    int updateStatusResult = MessageDao.updateStatusByDest(context, HealthyApplication.getInstance().getMyFreePpId(), messageId);
                    DebugLog.logInfo(TAG, "------onReceiveMessageEvent - updateStatusSeen count: " + updateStatusResult);
                    if (updateStatusResult > 0) {
                        Intent intent = new Intent(context, FreePPReceiver.class);
                        intent.setAction("com.gardatix.dho.doc.freepp.broadcast");
                        intent.putExtra("extra_action", "com.gardatix.dho.doc.action.received.msg");
                        intent.putExtra("extra_message_update_status", 5);
                        intent.putExtra("extra_senderid", messageId);
                        context.sendBroadcast(intent);
                    }
                } else if (message instanceof MessageOfReciver) {
                    MessageOfReciver receiver = (MessageOfReciver) message;
                    DebugLog.logInfo(TAG, "------onReceiveMessageEvent - MessageOfReciver: messageId" + receiver.getMessageId());
                }
            }
            // Deal with one to one message
            else if (message instanceof OneToOneMessage) {

                // Storage is checked before anything is parsed or saved. When space is low, a
                // not-enough-memory broadcast is sent and the message is dropped with no user or
                // message row written.
                boolean hasFileFreeSpace = AppUtility.hasEnoughStorage(context, true);
                if (!hasFileFreeSpace) {
                    DebugLog.logDebug(TAG, "onReceiveMessageEvent>>------NOTTT acceptFileWhenEnoughMemory");
                    Intent intent = new Intent(context, FreePPReceiver.class);
                    intent.setAction("com.gardatix.dho.doc.freepp.broadcast");
                    intent.putExtra("extra_action", "action_received_msg_not_enough_memory");
                    context.sendBroadcast(intent);
                    return;
                }

                OneToOneMessage oneToOneMessage = (OneToOneMessage) message;
                String msgId = oneToOneMessage.getMessageId();
                MimeType mimeType = oneToOneMessage.getMimeType();
                String textContent = oneToOneMessage.getTextContent();
                String sender = oneToOneMessage.getSender();
                // Create time scaled by 1000; this single value feeds the peer's lastMsgTime and
                // the message time and receive time, except where a branch below overrides them.
                long time = oneToOneMessage.getCreateTime() * 1000L;
                // The hold id links a placeholder ("text/plainhold") message to the real message
                // that later replaces it.
                final String msgHoldId = oneToOneMessage.getHoldMsgID();
                DebugLog.logInfo(TAG, "------onReceiveMessageEvent>>time: " + time);
                DebugLog.logInfo(TAG, "onReceiveMessageEvent>>mimeType: " + mimeType);
                DebugLog.logInfo(TAG, "onReceiveMessageEvent>>msg.getTextContent(): " + textContent);

                // Defaults for values a branch may not set; the placeholder branch leaves msgOnly,
                // msgType, idServer and all name fields empty.
                String msgOnly = "";
                int healthyID = HealthyApplication.getInstance().getMyFreePpId();
                String msgType = "";
                String textContentConverted = "";
                String idServer = "";
                String fullName = "";
                String firstName = "";
                String lastName = "";
                String fileType = "";

                int group_type = 0;
                int message_type = 0;

                // true for control messages (authorize / stop message)
                boolean intMsgConverted = false;
                // Holds the numeric "msg" value of control messages; it stays 1 for ordinary ones.
                int msgInt = 1;

                // Placeholders go to the else branch. Every other mime type, text or media, is
                // expected to carry a JSON body with names and text.
                if (!mimeType.toString().equalsIgnoreCase("text/plainhold")) {
                    try {
                        // Any failure in this block returns from the handler without a word, for
                        // example malformed JSON or a non-integer group_type or message_type.
                        // Nothing is stored for that message and no broadcast is sent.
                        JSONObject objectTemp = new JSONObject(textContent);
                        // Without an explicit group_type, a sender equal to AppUtility's stored
                        // value gets group 3 and every other sender group 1. For example, the body
                        // {"msg":"hi"} from any other sender gives group 1.
                        if(objectTemp.has("group_type")) {
                            group_type = objectTemp.getInt("group_type");
                        }else {
                            if (sender.equals(AppUtility.getStoredValue(context))) {
                                group_type = 3;
                            }else {
                                group_type = 1;
                            }
                        }

                        // label message type
                        message_type = 0;
                        if(objectTemp.has("message_type")) {
                            message_type = objectTemp.getInt("message_type");
                        }
                        //end label message type

                        msgType = objectTemp.optString("type");
                        idServer = objectTemp.optString("id");

                        // The prefix test is case-sensitive. For "text/authorize..." and
                        // "text/stop_message..." bodies, "msg" is read as an int. optInt gives 0
                        // when the key is missing or not numeric, and then the msgInt == 1 tests
                        // below are false.
                        if(!msgType.startsWith("text/authorize")
                                && !msgType.startsWith("text/stop_message")) {
                            msgInt = 1;
                            intMsgConverted = false;
                        } else {
                            msgInt = objectTemp.optInt("msg");
                            intMsgConverted = true;
                        }

                        // The opt calls return "" for absent keys, so missing names become empty
                        // strings that the update path below skips. For control messages "msg" is
                        // read again here, as text.
                        fullName = objectTemp.optString("name");
                        firstName = objectTemp.optString("first_name");
                        lastName = objectTemp.optString("last_name");
                        msgOnly = objectTemp.optString("msg");

                        // "<br />r" is replaced first so its trailing r goes with it. In the other
                        // order "<br />r" would become "<br/>r".
                        try {
                            msgOnly = msgOnly.replace("<br />r", "<br/>");
                            msgOnly = msgOnly.replace("<br />", "<br/>");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        return;
                    }

                    //update user
                    DebugLog.logDebug(TAG, "onReceiveMessageEvent sender: " + sender + " ,heathyID: " + healthyID);
                    // The peer lookup by sender and owner id decides between inserting and
                    // updating the user row.
                    UserRec userRec = UserDao.findByFreeppId(context, sender, healthyID);
                    if (userRec == null) {
                        DebugLog.logDebug(TAG, "userRec == null");

                        // New peer built from the JSON fields. lastMsgTime goes through
                        // adjustMessageTime, so it never sorts before the newest group message.
                        UserRec rec1 = new UserRec();
                        rec1.ppid = sender;
                        rec1.uid = idServer;
                        rec1.name = fullName;
                        rec1.firstName = firstName;
                        rec1.lastName = lastName;
                        rec1.lastMsg = msgOnly;
                        rec1.lastMsgTime = adjustMessageTime(time, healthyID);
                        rec1.ownerId = healthyID;
                        rec1.groupType = group_type;

                        // Authorize and stop-message controls set their flags from msgInt; only
                        // ordinary messages increase the unread count. All three inserts set
                        // needsMemberFetch on the application.
                        if (msgType.equalsIgnoreCase("text/authorize")) {
                            rec1.authorized = msgInt == 1;
                            rec1.requestAuthorized = false;
                            int insertResult = UserDao.insertUser(context, rec1);
                            HealthyApplication.getInstance().needsMemberFetch = true;
                            DebugLog.logDebug(TAG, "insert result: " + insertResult);
                        } else if(msgType.equalsIgnoreCase("text/stop_message")) {
                            rec1.stopMessage = msgInt == 1;
                            int insertResult = UserDao.insertUser(context, rec1);
                            HealthyApplication.getInstance().needsMemberFetch = true;
                            DebugLog.logDebug(TAG, "insert result: " + insertResult);
                        } else {
                            rec1.incrementUnread();
                            int insertResult = UserDao.insertUser(context, rec1);
                            HealthyApplication.getInstance().needsMemberFetch = true;
                            DebugLog.logDebug(TAG, "insert result: " + insertResult);
                        }
                    } else {
                        DebugLog.logDebug(TAG, "userRec ! null");
                        // Stored names are replaced only by non-empty values, so a body without
                        // names keeps them; lastMsg and lastMsgTime are always replaced.
                        if (!TextUtils.isEmpty(fullName)) {
                            userRec.name = fullName;
                        }
                        if (!TextUtils.isEmpty(firstName)) {
                            userRec.firstName = firstName;
                        }
                        if (!TextUtils.isEmpty(lastName)) {
                            userRec.lastName = lastName;
                        }
                        userRec.lastMsg = msgOnly;
                        userRec.lastMsgTime = adjustMessageTime(time, healthyID);

                        // For a known peer, authorize takes effect only when the case-sensitive
                        // prefix check above also matched (intMsgConverted); stop_message needs no
                        // such check.
                        if (intMsgConverted
                                && msgType.equalsIgnoreCase("text/authorize")) {
                            userRec.authorized = msgInt == 1;
                            userRec.requestAuthorized = false;
                        } else if(msgType.equalsIgnoreCase("text/stop_message")) {
                            userRec.stopMessage = msgInt == 1;
                        } else {
                            userRec.incrementUnread();
                        }

                        // A message from a peer marked unbound clears the mark and asks for a
                        // member refetch.
                        if (userRec.unbindFlag) {
                            userRec.unbindFlag = false;
                            HealthyApplication.getInstance().needsMemberFetch = true;
                        }

                        int updateResult = UserDao.updateUser(context, userRec, true);
                        DebugLog.logDebug(TAG, "updateRec result: " + updateResult);
                    }
                } else {
                    // fileType is still empty at this log call; it is read from the body just
                    // below.
                    DebugLog.logDebug(TAG, "Place holder fileType: " + fileType);
                    message_type = 0;
                    try {
                        // An outer failure (bad JSON or a non-integer group_type) resets the group
                        // to 0 and uses the image default. An inner failure keeps the parsed group
                        // and only forces the image default.
                        JSONObject objectTemp = new JSONObject(textContent);

                        // label group type
                        if(objectTemp.has("group_type")) {
                            group_type = objectTemp.getInt("group_type");
                        }else {
                            if (sender.equals(AppUtility.getStoredValue(context))) {
                                group_type = 3;
                            }else {
                                group_type = 1;
                            }
                        }

                        try {
                            // label message type
                            if(objectTemp.has("message_type")) {
                                message_type = objectTemp.getInt("message_type");
                            } else {
                                message_type = 0;
                            }
                            //end label message type

                            fileType = objectTemp.optString("filetype");

                            // The placeholder's stored mime type comes from a substring test on
                            // "filetype": "image" gives IMAGE_JPG, "audio" gives AUDIO_mp3, and
                            // anything else IMAGE_JPG. For example, "audio/aac" gives AUDIO_mp3's
                            // string.
                            if (fileType.contains("image")) {
                                textContentConverted = MimeType.IMAGE_JPG.toString();
                            } else if (fileType.contains("audio")) {
                                textContentConverted = MimeType.AUDIO_mp3.toString();
                            } else {
                                textContentConverted = MimeType.IMAGE_JPG.toString(); //default
                            }
                        } catch (Exception e) {
                            textContentConverted = MimeType.IMAGE_JPG.toString(); //default
                        }
                    } catch (Exception e) {
                        group_type = 0;
                        textContentConverted = MimeType.IMAGE_JPG.toString(); //default
                    }

                    FreePPManager.getInstance(context);
                    // Placeholder bodies carry no names, so the name comes from the SDK profile.
                    // It is empty when the service is not ready or the lookup throws.
                    String storeName = getNickName(sender);

                    DebugLog.logDebug(TAG, "onReceiveMessageEvent sender: " + sender + " ,heathyID: " + healthyID);
                    UserRec userRec = UserDao.findByFreeppId(context, sender, healthyID);
                    if (userRec == null) {
                        DebugLog.logDebug(TAG, "userRec == null");

                        // A new peer from a placeholder gets the nick name as both name and
                        // firstName, an empty uid, no lastMsg and no unread increment.
                        UserRec rec1 = new UserRec();
                        rec1.ppid = sender;
                        rec1.uid = "";
                        rec1.name = storeName;
                        rec1.firstName = storeName;
                        rec1.lastName = "";
                        rec1.lastMsgTime = adjustMessageTime(time, healthyID);
                        rec1.ownerId = healthyID;

                        int insertResult = UserDao.insertUser(context, rec1);
                        HealthyApplication.getInstance().needsMemberFetch = true;
                        DebugLog.logDebug(TAG, "insert result: " + insertResult);
                    } else {
                        DebugLog.logDebug(TAG, "userRec ! null");

                        // For a known peer only lastMsgTime and the unbind mark change; the unread
                        // count and last message wait for the real message.
                        userRec.lastMsgTime = adjustMessageTime(time, healthyID);

                        if (userRec.unbindFlag) {
                            userRec.unbindFlag = false;
                            HealthyApplication.getInstance().needsMemberFetch = true;
                        }

                        int updateResult = UserDao.updateUser(context, userRec, true);
                        DebugLog.logDebug(TAG, "updateRec result: " + updateResult);
                    }
                }

                //inform new message
                Intent intent = new Intent(context, FreePPReceiver.class);
                // This sender-only broadcast goes out before the message row is written. The same
                // intent variable is reused later for the notification.
                intent.setAction("com.gardatix.dho.doc.freepp.broadcast");
                intent.putExtra("extra_action", "com.gardatix.dho.doc.action.received.msg");
                intent.putExtra("extra_senderid", sender);
                context.sendBroadcast(intent);

                MessageRec rec = null;
                //save message
                boolean isUpdate = false;
                // A placeholder is saved as its own row: status 1, no attachment, holdMsgId set,
                // and the mime type chosen from "filetype". Its msg is "" because placeholder
                // bodies are not read for text.
                if (mimeType.toString().equalsIgnoreCase("text/plainhold")) {     //Receiver Hold message
                    DebugLog.logWarning(TAG, "onReceiveMessageEvent>>text/plainhold>>msgHoldID: " + msgHoldId + " ---- msgId: " + msgId);

                    rec = new MessageRec();
                    rec.msgId = msgId;
                    rec.msg = msgOnly;
                    rec.srcId = sender;
                    rec.destId = SenderInfo.senderId;
                    rec.mimeType = textContentConverted;
                    rec.time = time;
                    rec.status = 1;
                    rec.ownerId = healthyID;
                    rec.holdMsgId = msgHoldId;
                    rec.attachment = null;
                    rec.receiveTime = time;

                    rec.groupType = group_type;
                    rec.msgType = message_type;


                    // The time title is inserted before the placeholder row itself. If one is
                    // created, its broadcast comes before the message broadcast.
                    MessageRec msgTitle = MessageTimeUtils.insertTimeTitleIfNeeded(
                            context,
                            sender,
                            healthyID,
                            rec);

                    DebugLog.logDebug(TAG, "onReceiveMessageEvent MessageRec checkAndInsertTimeTitle2 msgTitle: " + (msgTitle != null ? msgTitle.toString() : "null"));

                    if (msgTitle != null) {

                        Intent intentSendTimeTitle = new Intent(context, FreePPReceiver.class);
                        intentSendTimeTitle.setAction("com.gardatix.dho.doc.freepp.broadcast");
                        intentSendTimeTitle.putExtra("extra_action", "com.gardatix.dho.doc.action.received.msg");
                        intentSendTimeTitle.putExtra("extra_msgid", msgTitle.msgId);
                        intentSendTimeTitle.putExtra("extra_senderid", rec.srcId);

                        intentSendTimeTitle.putExtra("extra_message_header", true);
                        context.sendBroadcast(intentSendTimeTitle);

                        DebugLog.logDebug(TAG,
                                "onReceiveMessageEvent MessageRec checkAndInsertTimeTitle2 send broadcast msgId: " + rec.msgId);
                    }

                    // The insert result is sent as "extra_rowid" only when it is positive;
                    // otherwise the placeholder gets no message broadcast.
                    int result = MessageDao.insertMessage(context, rec);
                    DebugLog.logDebug(TAG, "onReceiveMessageEvent MessageRec insert plainhold: " + result);

                    if (result > 0) {
                        Intent intent1 = new Intent(context, FreePPReceiver.class);
                        intent1.setAction("com.gardatix.dho.doc.freepp.broadcast");
                        intent1.putExtra("extra_action", "com.gardatix.dho.doc.action.received.msg");
                        intent1.putExtra("extra_msgid", msgId);
                        intent1.putExtra("extra_rowid", result);
                        intent1.putExtra("extra_senderid", rec.srcId);
                        intent1.putExtra("BUNDLE_EXTRA_MESSAGE_GROUP_TYPE", rec.groupType);
                        context.sendBroadcast(intent1);
                    }
                } else {
                    // Unread counters kept in preferences. Group 4 raises the
                    // PREF_COUNT_MARKETING_MESSAGE_UNREAD_ counter. Group 3 raises the
                    // PREF_COUNT_CS_MESSAGE_UNREAD_ counter unless the sender is the stored value.
                    // Control and bind/unbind types never count. Both keys end with
                    // SenderInfo.senderId; a stored 2 becomes 3.
                    if (!msgType.equalsIgnoreCase("text/authorize")
                            && !msgType.equalsIgnoreCase("text/stop_message")
                            && !msgType.equalsIgnoreCase("text/bind_unbind_user")) {
                        if (4 == group_type) {
                            int unreadMsgForID = PrefHelper.getIntPref(HealthyApplication.getInstance(),
                                    "PREF_COUNT_MARKETING_MESSAGE_UNREAD_" + SenderInfo.senderId, 0);
                            PrefHelper.putIntPref(HealthyApplication.getInstance(),
                                    "PREF_COUNT_MARKETING_MESSAGE_UNREAD_" + SenderInfo.senderId, unreadMsgForID + 1);
                        } else if (3 == group_type
                                && !sender.equals(AppUtility.getStoredValue(context))) {
                            int unreadMsgForID = PrefHelper.getIntPref(HealthyApplication.getInstance(),
                                    "PREF_COUNT_CS_MESSAGE_UNREAD_" + SenderInfo.senderId, 0);
                            PrefHelper.putIntPref(HealthyApplication.getInstance(),
                                    "PREF_COUNT_CS_MESSAGE_UNREAD_" + SenderInfo.senderId, unreadMsgForID + 1);
                        }
                    }

                    // When the real message names a hold id, look for the row from this sender
                    // whose message id equals that hold id. If it is found, that row is reused
                    // below.
                    if (oneToOneMessage.getHoldMsgID() != null && !TextUtils.isEmpty(oneToOneMessage.getHoldMsgID())) {
                        rec = MessageDao.getBySrcAndMsgId(context, oneToOneMessage.getHoldMsgID(), sender);
                    }

                    // No row matched by message id, so try a row whose holdMsgId matches. If there
                    // is none, or it has an empty holdMsgId, a new row is built with status 4.
                    // Otherwise the row is rewritten at once through updateByHoldMsgId and
                    // isUpdate is set.
                    if (rec == null) {        //receiver Place holder message and haven't got real message yet
                        DebugLog.logTest("onReceiveMessageEvent>>text/plainhold->ELSE>>rec == null");
                        MessageRec messageRecFromHoldMsgID = MessageDao.getByHoldMsgIdAndSrc(context, msgHoldId, sender);

                        if (messageRecFromHoldMsgID == null || TextUtils.isEmpty(messageRecFromHoldMsgID.holdMsgId)) {           // realMsg
                            DebugLog.logTest("onReceiveMessageEvent>>text/plainhold->ELSE>>rec == null>>messageRecFromHoldMsgID == null");

                            DebugLog.logWarning(TAG, "onReceiveMessageEvent>>realMsg>>rec == null");
                            // Status 4 is the same value onDownloadMessageAttachmentEvent writes
                            // after a successful download.
                            rec = new MessageRec();
                            rec.msgId = msgId;
                            rec.msg = msgOnly;
                            rec.srcId = sender;
                            rec.destId = SenderInfo.senderId;
                            rec.mimeType = mimeType.toString();
                            rec.time = time;
                            rec.status = 4;
                            rec.ownerId = healthyID;
                            rec.receiveTime = time;
                            rec.groupType = group_type;

                            rec.msgType = message_type;
                        } else {           // realMsg
                            DebugLog.logTest("onReceiveMessageEvent>>text/plainhold->ELSE>>rec == null>>messageRecFromHoldMsgID ###= null: " + messageRecFromHoldMsgID.toString());
                            isUpdate = true;

                            rec = new MessageRec();
                            rec.msgId = msgId;
                            rec.msg = msgOnly;
                            rec.srcId = sender;
                            rec.destId = SenderInfo.senderId;
                            rec.mimeType = mimeType.toString();
                            // keeps the time of the hold message
                            rec.status = 1;
                            rec.ownerId = healthyID;

                            rec.holdMsgId = messageRecFromHoldMsgID.holdMsgId;
                            // The receive time is the device clock here, unlike the other paths,
                            // which use the message's create time.
                            rec.receiveTime = System.currentTimeMillis();
                            rec.groupType = group_type;

                            rec.msgType = message_type;

                            MessageDao.updateByHoldMsgId(context, rec);
                        }

                    } else {
                        // The placeholder row is rewritten in place with the real id, text, mime
                        // type, group and message type, and status 1. srcId, destId, holdMsgId and
                        // the time stay as stored.
                        rec.msgId = msgId;
                        rec.msg = msgOnly;
                        rec.mimeType = mimeType.toString();
                        rec.status = 1;
                        rec.receiveTime = time;
                        rec.groupType = group_type;

                        rec.msgType = message_type;

                        isUpdate = true;
                    }

                    // Control messages get no time title; everything else may get one before its
                    // own broadcast.
                    if (!intMsgConverted) {
                        //submit time title
                        MessageRec msgTitle = MessageTimeUtils.insertTimeTitleIfNeeded(
                                context,
                                sender,
                                healthyID,
                                rec);

                        if (msgTitle != null) {

                            Intent intentSendTimeTitle = new Intent(context, FreePPReceiver.class);
                            intentSendTimeTitle.setAction("com.gardatix.dho.doc.freepp.broadcast");
                            intentSendTimeTitle.putExtra("extra_action", "com.gardatix.dho.doc.action.received.msg");
                            intentSendTimeTitle.putExtra("extra_msgid", msgTitle.msgId);
                            intentSendTimeTitle.putExtra("extra_senderid", rec.srcId);

                            intentSendTimeTitle.putExtra("extra_message_header", true);
                            context.sendBroadcast(intentSendTimeTitle);

                        }
                    }

                    // JSON messages are only announced, with the body's "type" as an extra; this
                    // branch writes no message row.
                    if (mimeType == MimeType.APPLICATION_JSON) {
                        DebugLog.logDebug(TAG, "=========Application Json");

                        Intent intent1 = new Intent(context, FreePPReceiver.class);
                        intent1.setAction("com.gardatix.dho.doc.freepp.broadcast");
                        intent1.putExtra("extra_action", "com.gardatix.dho.doc.action.received.msg");
                        intent1.putExtra("extra_msgid", rec.msgId);
                        intent1.putExtra("extra_senderid", sender);
                        intent1.putExtra("extra_message_application_json_type", msgType);
                        context.sendBroadcast(intent1);

                    } else if (mimeType == MimeType.TEXT_PLAIN) {
                        // Plain text is inserted unless it is a control message; insertMessage is
                        // called here even when isUpdate was set above.
                        if (!intMsgConverted) {
                            MessageDao.insertMessage(context, rec);
                        }

                        Intent intent1 = new Intent(context, FreePPReceiver.class);
                        intent1.setAction("com.gardatix.dho.doc.freepp.broadcast");
                        intent1.putExtra("extra_action", "com.gardatix.dho.doc.action.received.msg");
                        intent1.putExtra("extra_msgid", rec.msgId);
                        intent1.putExtra("extra_senderid", sender);
                        intent1.putExtra("BUNDLE_EXTRA_MESSAGE_GROUP_TYPE", rec.groupType);
                        context.sendBroadcast(intent1);
                    } else if (mimeType == MimeType.AUDIO_3GP
                            || mimeType == MimeType.AUDIO_mp3
                            || mimeType == MimeType.AUDIO_AAC
                            || mimeType == MimeType.AUDIO_AMR) {

                        // The attachment path is dir + msgId + "." + mime subtype. For example,
                        // msgId "m1" with "audio/amr" gives dir + "m1.amr". A mime type without
                        // exactly one slash gives "m1.".
                        String dir = FileHelper.getVoicesChatDir();
                        String fileName = rec.msgId;
                        String[] typeVoice = rec.mimeType.split("/");
                        fileName += "." + (typeVoice.length == 2 ? typeVoice[1] : "");
                        String path = dir + fileName;

                        rec.attachment = path;
                        // The row with its attachment path is written before the download starts,
                        // because the completion callback finds it by message id.
                        if (isUpdate) {
                            MessageDao.updateMessage(context, rec);
                        } else {
                            MessageDao.insertMessage(context, rec);
                        }
                        // Progress and the result come back through the download callbacks above,
                        // keyed by rec.msgId.
                        FreeppSDK.getInstance().downloadMessageAttachment(rec.msgId, 0, path);

                        getClass().getSimpleName();

                    } else if (mimeType == MimeType.IMAGE_JPEG
                            || mimeType == MimeType.IMAGE_JPG
                            || mimeType == MimeType.IMAGE_PNG
                            || mimeType == MimeType.IMAGE_BMP) {
                        String dir = FileHelper.getImagesChatDir();
                        DebugLog.logInfo(TAG, "path: " + dir);
                        String fileName = rec.msgId;
                        String[] typeImage = rec.mimeType.split("/");
                        fileName += "." + (typeImage.length == 2 ? typeImage[1] : "");
                        fileName = dir + fileName;
                        // The full path, directory included, is passed to FileNameCipher. On
                        // failure the plain path is kept, so the row and the download go ahead
                        // either way.
                        try {
                            //encrypt filename
                            fileName = FileNameCipher.encryptFileName(fileName);

                        } catch (Exception authenticationException) {
                            authenticationException.printStackTrace();
                        }
                        rec.attachment = fileName;

                        if (isUpdate) {
                            MessageDao.updateMessage(context, rec);
                        } else {
                            MessageDao.insertMessage(context, rec);
                        }
                        // The download's result code is only logged; a failure shows up later
                        // through the completion callback.
                        int res_code = FreeppSDK.getInstance().downloadMessageAttachment(rec.msgId, 0, fileName);
                        DebugLog.logInfo(getClass().getSimpleName(), "[Download Attachment]" + res_code);

                        // Image messages show this label in the notification instead of their
                        // text.
                        msgOnly = context.getString(R.string.strImageMessage);

                    } else {
                        // Any other mime type is only announced; no row is written in this branch.
                        Intent intent1 = new Intent(context, FreePPReceiver.class);
                        intent1.setAction("com.gardatix.dho.doc.freepp.broadcast");
                        intent1.putExtra("extra_action", "com.gardatix.dho.doc.action.received.msg");
                        intent1.putExtra("extra_msgid", rec.msgId);
                        intent1.putExtra("extra_senderid", sender);
                        intent1.putExtra("BUNDLE_EXTRA_MESSAGE_GROUP_TYPE", rec.groupType);
                        context.sendBroadcast(intent1);
                    }

                    //send notification for normal message
                    if(4 == group_type
                            || 3 == group_type) {
                        firstName = context.getString(R.string.strSYSTEM);
                    }

                    // The notification uses its own action, not the shared broadcast action. It is
                    // sent for every non-placeholder message that gets this far, control messages
                    // included.
                    intent = new Intent(context, FreePPReceiver.class);
                    intent.setAction("action.com.gardatix.dho.doc.show.message.notification");
                    intent.putExtra("action.key.message.name.notification",
                            TextUtils.isEmpty(firstName) ? fullName : firstName);
                    intent.putExtra("action.key.message.content.notification", msgOnly.replace("<br />", " "));
                    intent.putExtra("action.key.message.id.notification", msgId);
                    intent.putExtra("action.key.message.sender.notification", sender);
                    intent.putExtra("action.key.message.sender.idserver.notification", idServer);
                    intent.putExtra("action.key.message.type.notification", msgType);
                    intent.putExtra("BUNDLE_EXTRA_MESSAGE_GROUP_TYPE", group_type);
                    context.sendBroadcast(intent);
                }
            }
        } else {
            DebugLog.logDebug(TAG, "------onReceiveMessageEvent error code" + FreeppSDK.getInstance().getLastErrorCode());
        }
        DebugLog.logDebug(TAG, "------onReceiveMessageEvent execute end.");
    }

    /**
     * Video call state relay under a separate action; unlike onCallStateEvent it carries no
     * timestamp or reason.
     */
    public final void onVideoCallStateEvent(String callId, int state) {
        DebugLog.logDebug(TAG, "------[onCallStateEvent]callid:" + callId + ", state:" + state);
        Intent intent = new Intent(context, FreePPReceiver.class);
        intent.setAction("com.gardatix.dho.doc.freepp.broadcast");
        intent.putExtra("extra_action", "com.gardatix.dho.doc_v2.action.call.video.state.event");
        intent.putExtra("extra_call_id", callId);
        intent.putExtra("extra_call_state", state);
        context.sendBroadcast(intent);
    }

    /**
     * Returns null when no token is stored, so callers must check for null. Otherwise it builds a
     * FreePPService intent with the account and name from preferences (either may be null), the
     * app's FreePP id, and the restart flag under "extra_restart_application".
     */
    public static Intent buildStartServiceIntent(Context context, boolean extra, String TAG) {
        String jwt = TokenStore.getToken(context);
        if (TextUtils.isEmpty(jwt)) {
            DebugLog.logDebug(TAG, TAG + " startService, token is null");
            return null;
        }
        DebugLog.logDebug(TAG, TAG + " startService");

        Intent startServiceIntent = new Intent(context, FreePPService.class);
        String account = PrefHelper.getStringPref(context, PrefHelper.freePpAccountKey, null);
        int healthyID = HealthyApplication.getInstance().getMyFreePpId();
        String name = PrefHelper.getStringPref(context, "key.name", null);
        startServiceIntent.putExtra("extra_account", account);
        startServiceIntent.putExtra("extra_name", name);
        startServiceIntent.putExtra("extra_heathy_id", healthyID);
        startServiceIntent.putExtra("extra_restart_application", extra);

        DebugLog.logDebug(TAG, "startService: account: " + account + ", heathyID: " + healthyID + ", name: " + name);
        return startServiceIntent;
    }

    /**
     * Cancels the scheduled job first, then starts the service only if a start intent could be
     * built. With no token the job is still cancelled and nothing starts.
     */
    public static void restartService(Context context, boolean isReconnect, String TAG) {
        FreePPManager.getInstance(context);
        cancelScheduledJob(context);
        Intent startServiceIntent = buildStartServiceIntent(context, isReconnect, TAG);
        if (startServiceIntent != null) {
            context.startService(startServiceIntent);
        }
    }

    /**
     * Clears the flag before the stop request. When the flag is already false, no stop request is
     * sent at all.
     */
    public static void stopService(Context context) {
        if (isServiceReady()) {
            serviceReady = false;
            Intent intent = new Intent(context, FreePPService.class);
            context.stopService(intent);
        }
    }

    /**
     * Below API 26 nothing is cancelled and null is returned. Otherwise the job with this fixed id
     * is cancelled and the scheduler is returned.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static JobScheduler cancelScheduledJob(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            jobScheduler.cancel(20180916);
            return jobScheduler;
        }
        return null;
    }

    /**
     * Returns false and does nothing when both the SDK "session" parameter and SenderInfo.senderId
     * are non-empty. Otherwise it stops the service, logs out of the SDK account and restarts with
     * isReconnect true, then returns true. stopService leaves serviceReady false, so the nick-name
     * and server-time helpers avoid the SDK until the restarted service marks itself ready.
     */
    public static boolean checkSessionIfNeeded(Context context, String TAG) {
        String oldSession = FreeppSDK.getInstance().getParameter("session");

        DebugLog.logDebug(TAG, "checkSessionFreePPIfNeed FreePP Session: " + oldSession);
        DebugLog.logDebug(TAG, "checkSessionFreePPIfNeed FreePP Id: " + SenderInfo.senderId);
        if (!TextUtils.isEmpty(oldSession) && !TextUtils.isEmpty(SenderInfo.senderId)) {
            return false;
        }
        DebugLog.logDebug(TAG, "checkSessionFreePPIfNeed re-init service");
        FreePPManager.getInstance(context);
        stopService(context);

        FreeppSDK.getInstance().logoutAppAccount();

        FreePPManager.getInstance(context);
        restartService(context, true, TAG);
        return true;
    }

    /**
     * Same stop, logout and restart sequence as checkSessionIfNeeded, run without checking the
     * session.
     */
    public static void reLogin(Context context, String TAG) {
        DebugLog.logDebug(TAG, "reLoginFreePP re-init service");
        FreePPManager.getInstance(context);
        stopService(context);

        FreeppSDK.getInstance().logoutAppAccount();

        FreePPManager.getInstance(context);
        restartService(context, true, TAG);
    }

    /**
     * Sends a nick name to the SDK only when it is non-empty and the service is ready; a null SDK
     * argument falls back to the SDK singleton. Failures are logged, not thrown, so callers get no
     * sign of success.
     */
    public static void setNickName2(FreeppSDK freeppSDK, String name) {
        if (!TextUtils.isEmpty(name)) {
            if (FreePPManager.isServiceReady()) {
                DebugLog.logInfo(TAG, "setNickName, FreePPService.isServiceReady()=true");
                try {
                    if (freeppSDK == null) freeppSDK = FreeppSDK.getInstance();
                    freeppSDK.setNickName(name);
                    DebugLog.logInfo(TAG, "setNickName: " + name + " success");
                } catch (Exception e) {
                    e.printStackTrace();
                    DebugLog.logInfo(TAG, "setNickName: " + name + " error[" + e.toString() + "]");
                }
            } else {
                DebugLog.logInfo(TAG, "setNickName, FreePPService.isServiceReady()=false");
            }
        } else {
            DebugLog.logInfo(TAG, "setNickName empty");
        }
    }

    /**
     * Profile nick-name lookup. It returns "" when the service is not ready or the SDK call
     * throws, so callers fall back to another name through their isEmpty checks.
     */
    private static String getNickName(String freePPId) {
        String name;
        //get nick name from server
        if (FreePPManager.isServiceReady()) {
            DebugLog.logInfo(TAG, "getNickName, FreePPService.isServiceReady()=true");

            try {
                name = FreeppSDK.getInstance().GetUserProfile(freePPId).getNickname();
                DebugLog.logInfo(TAG, "getNickName: " + name);
            } catch (Exception e) {
                e.printStackTrace();
                name = "";
                DebugLog.logInfo(TAG, "getNickName: error[" + e.toString() + "]");
            }
        } else {
            name = "";
            DebugLog.logInfo(TAG, "getNickName, FreePPService.isServiceReady()=false");
        }
        return name;
    }

    /**
     * Keeps a peer's lastMsgTime from sorting before the newest group message. A time below it
     * becomes latest + 1; for example, time 1000 with latest 1500 gives 1501. Equal or later times
     * pass unchanged.
     */
    private long adjustMessageTime(long time, int healthyID) {
        long latestGroupMsgTime = UserDao.getLatestGroupMsgTime(context, healthyID);
        if (time < latestGroupMsgTime) {
            return latestGroupMsgTime + 1;
        }
        return time;
    }

    /**
     * Uses the SDK value × 1000 when the service is ready and the SDK reports a positive value;
     * for example, 12345 gives 12345000. Otherwise it uses the stored preference, which defaults
     * to device time, and falls back to device time again when the stored value is not positive.
     */
    public static long getServerTime() {
        if (FreePPManager.isServiceReady()) {
            long serverTime = FreeppSDK.getInstance().getCurrentServerTime();
            if (serverTime > 0) {
                return serverTime * 1000;
            }
        }

        long result = PrefHelper.getLongPref(HealthyApplication.getInstance(), PrefHelper.serverTimeKey, System.currentTimeMillis());
        if (result > 0) {
            return result;
        } else {
            return System.currentTimeMillis();
        }
    }

    // Applies device specific audio processing parameters to the FreePP SDK.
    static void applyAudioSettings(FreePPManager manager, AudioManager audioManager) {
        // The lowercased manufacturer must match exactly, while the lowercased model matches by
        // substring, so longer model strings containing the listed ones also match. A matched
        // device gets a capability mask, input and output volume levels and an audio mode; mode 0
        // is AudioManager.MODE_NORMAL and 2 is MODE_IN_CALL.
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        String model = Build.MODEL.toLowerCase();
        boolean configured;
        if (manufacturer.equals("samsung")) {
            if (model.contains("sm-p600")) {
                // 4 | 8 | 16 = 28, the same bits as the default mask.
                manager.processCapability = manager.flagEchoCancel | manager.flagNoiseSuppress | manager.flagAutoGain;
                FreeppSDK.getInstance().setParameter("audio_process_capability", String.valueOf(manager.processCapability));
                FreeppSDK.getInstance().setParameter("audio_input_volume_level", "5");
                FreeppSDK.getInstance().setParameter("audio_output_volume_level", "5");
                audioManager.setMode(0);
                configured = true;
            } else if (!model.contains("gt-i9300")) {
                configured = false;
            } else {
                manager.processCapability = manager.flagEchoCancel | manager.flagNoiseSuppress | manager.flagAutoGain;
                FreeppSDK.getInstance().setParameter("audio_process_capability", String.valueOf(manager.processCapability));
                FreeppSDK.getInstance().setParameter("audio_input_volume_level", "1");
                FreeppSDK.getInstance().setParameter("audio_output_volume_level", "1");
                audioManager.setMode(0);
                configured = true;
            }
        } else if (manufacturer.equals("huawei")) {
            if (!model.contains("c8813") && !model.contains("hn3-u01") && !model.contains("p6-u06")) {
                configured = false;
            } else {
                manager.processCapability = manager.flagEchoCancel | manager.flagNoiseSuppress | manager.flagAutoGain;
                FreeppSDK.getInstance().setParameter("audio_process_capability", String.valueOf(manager.processCapability));
                FreeppSDK.getInstance().setParameter("audio_input_volume_level", "1");
                FreeppSDK.getInstance().setParameter("audio_output_volume_level", "1");
                audioManager.setMode(0);
                configured = true;
            }
        } else if (manufacturer.equals("fih")) {
            if (!model.contains("sh930w")) {
                configured = false;
            } else {
                manager.processCapability = manager.flagEchoCancel | manager.flagNoiseSuppress | manager.flagAutoGain;
                FreeppSDK.getInstance().setParameter("audio_process_capability", String.valueOf(manager.processCapability));
                FreeppSDK.getInstance().setParameter("audio_input_volume_level", "5");
                FreeppSDK.getInstance().setParameter("audio_output_volume_level", "5");
                audioManager.setMode(0);
                configured = true;
            }
        } else if (manufacturer.equals("asus")) {
            if (!model.contains("t00g") && !model.contains("t00j")) {
                configured = false;
            } else {
                // 64 | 4 | 1 | 8 | 16 = 93, the default bits plus the high-pass and base bits.
                manager.processCapability = manager.flagHighPass | manager.flagEchoCancel | manager.flagBase
                        | manager.flagNoiseSuppress | manager.flagAutoGain;
                FreeppSDK.getInstance().setParameter("audio_process_capability", String.valueOf(manager.processCapability));
                FreeppSDK.getInstance().setParameter("audio_input_volume_level", "1");
                FreeppSDK.getInstance().setParameter("audio_output_volume_level", "1");
                audioManager.setMode(0);
                configured = true;
            }
        } else if (manufacturer.equals("xiaomi")) {
            // The only manufacturer branch with no model test: every model gets mask 93, level 3
            // for input and output, and MODE_IN_CALL.
            manager.processCapability = manager.flagHighPass | manager.flagEchoCancel | manager.flagBase
                    | manager.flagNoiseSuppress | manager.flagAutoGain;
            FreeppSDK.getInstance().setParameter("audio_process_capability", String.valueOf(manager.processCapability));
            FreeppSDK.getInstance().setParameter("audio_input_volume_level", "3");
            FreeppSDK.getInstance().setParameter("audio_output_volume_level", "3");
            audioManager.setMode(2);
            configured = true;
        } else if (!manufacturer.equals("sony")) {
            configured = false;
        } else if (model.contains("c6903")) {
            manager.processCapability = manager.flagEchoCancel | manager.flagNoiseSuppress | manager.flagAutoGain;
            FreeppSDK.getInstance().setParameter("audio_process_capability", String.valueOf(manager.processCapability));
            FreeppSDK.getInstance().setParameter("audio_input_volume_level", "1");
            FreeppSDK.getInstance().setParameter("audio_output_volume_level", "1");
            audioManager.setMode(0);
            configured = true;
        } else if (!model.contains("l36h")) {
            configured = false;
        } else {
            manager.processCapability = manager.flagHighPass | manager.flagEchoCancel | manager.flagBase
                    | manager.flagNoiseSuppress | manager.flagAutoGain;
            FreeppSDK.getInstance().setParameter("audio_process_capability", String.valueOf(manager.processCapability));
            FreeppSDK.getInstance().setParameter("audio_input_volume_level", "1");
            FreeppSDK.getInstance().setParameter("audio_output_volume_level", "1");
            audioManager.setMode(0);
            configured = true;
        }
        // Fallback for every device not matched above: it sends the current mask (28 unless
        // changed elsewhere), input level 8 and normal mode. No output level is set here.
        if (!configured) {
            FreeppSDK.getInstance().setParameter("audio_process_capability", String.valueOf(manager.processCapability));
            FreeppSDK.getInstance().setParameter("audio_input_volume_level", "8");
            audioManager.setMode(0);
        }
    }
}

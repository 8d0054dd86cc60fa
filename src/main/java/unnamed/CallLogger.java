/*
 * Holds the last call end reason in static state and records calls into the user and message
 * tables. saveCallRecord first inserts or updates the peer's user row. It then builds a call
 * message whose direction and text depend on the call type, and shows a notification for missed
 * calls. Last, it inserts the message after MessageTimeUtils.insertTimeTitleIfNeeded has run on
 * it.
 */
package unnamed;

import android.content.Context;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.chat.service.HealthyNotificationManager;

public class CallLogger {

    private static final String TAG = "dut";

    /**
     * Shared by all callers of this class. It is null until setRejectReason runs, and null again
     * after clearRejectReason.
     */
    private static RejectReason rejectReason;

    public static RejectReason getRejectReason() {
        return rejectReason;
    }

    public static void clearRejectReason() {
        rejectReason = null;
    }

    /**
     * Maps the code to the constant at that position in RejectReason; for example, 6 gives
     * NETWORK_ERROR. Codes outside 0 to 10, such as -1 or 11, fall back to NORMAL_HANGUP.
     */
    public static void setRejectReason(int reason) {
        DebugLog.logInfo(TAG, "==c setRejectReason " + reason);
        switch (reason) {
            case 0:
                rejectReason = RejectReason.NORMAL_HANGUP;
                break;
            case 1:
                rejectReason = RejectReason.USER_OFFLINE;
                break;
            case 2:
                rejectReason = RejectReason.BUSYING;
                break;
            case 3:
                rejectReason = RejectReason.HANGUP_INCALL;
                break;
            case 4:
                rejectReason = RejectReason.NO_ANSWER;
                break;
            case 5:
                rejectReason = RejectReason.NOT_REGISTERUSER;
                break;
            case 6:
                rejectReason = RejectReason.NETWORK_ERROR;
                break;
            case 7:
                rejectReason = RejectReason.TIMEOUT_HANGUP;
                break;
            case 8:
                rejectReason = RejectReason.USER_UNAVAILABLE;
                break;
            case 9:
                rejectReason = RejectReason.CONNECT_FAILED;
                break;
            case 10:
                rejectReason = RejectReason.SERVER_BUSY;
                break;
            default:
                rejectReason = RejectReason.NORMAL_HANGUP;
                break;
        }
    }

    /**
     * type is compared case-insensitively and must not be null, since equalsIgnoreCase is called
     * on it. The user row is found by peerId within ownerId. The name fields and lastMsgTime are
     * overwritten on every call, and only MISS_CALL raises the unread count and sets missCall.
     */
    public static void saveCallRecord(Context context, int ownerId,
                               String peerId, String name, String firstName, String lastName,
                               String type, int notifId, long date) {

        UserRec userRec = UserDao.findByFreeppId(context, peerId, ownerId);

        if (userRec == null) {
            DebugLog.logDebug(TAG, "userRec == null");
            userRec = new UserRec();
            // A new contact uses peerId for both ppid and uid.
            userRec.ppid = peerId;
            userRec.uid = peerId;
            userRec.name = name;
            userRec.firstName = firstName;
            userRec.lastName = lastName;
            userRec.lastMsgTime = date;
            userRec.ownerId = ownerId;

            // set missCall params
            if (type.equalsIgnoreCase("MISS_CALL")) {
                userRec.incrementUnread();
                userRec.missCall = true;
            }

            int result = UserDao.insertUser(context, userRec);

            DebugLog.logDebug(TAG, "insert result: " + result);

        } else {
            DebugLog.logDebug(TAG, "userRec ! null");

            userRec.name = name;
            userRec.firstName = firstName;
            userRec.lastName = lastName;
            userRec.lastMsgTime = date;

            // set missCall params
            if (type.equalsIgnoreCase("MISS_CALL")) {
                userRec.incrementUnread();
                userRec.missCall = true;
            }

            int result = UserDao.updateUser(context, userRec, true);
            DebugLog.logDebug(TAG, "updateRec result: " + result);

        }

        // insert call message
        MessageRec msgRec = new MessageRec();
        msgRec.destId = String.valueOf(ownerId);

        // MISS_CALL and CALL_IN are stored as incoming, from peer to owner. Any other type, not
        // only CALL_OUT, is stored as an outgoing call from owner to peer, with mimeType CALL_OUT.
        if (type.equalsIgnoreCase("MISS_CALL")) {
            DebugLog.logDebug(TAG, "MSG_TYPE_MISS_CALL");
            msgRec.msgId = "-1000";
            msgRec.srcId = peerId;
            msgRec.destId = String.valueOf(ownerId);
            msgRec.msg = context.getString(R.string.STR_MSG_MISS_CALL);
            msgRec.mimeType = "MISS_CALL";
            msgRec.time = date;

            // Only missed calls post a notification. It uses notifId and is titled with the
            // display name of the user row just saved.
            HealthyNotificationManager.showCallNotification(
                    context, true,
                    "call_miss",
                    userRec.getDisplayName(), peerId, notifId);

        } else if (type.equalsIgnoreCase("CALL_IN")) {
            msgRec.msgId = "-1000";
            msgRec.srcId = peerId;
            msgRec.destId = String.valueOf(ownerId);
            msgRec.msg = context.getString(R.string.STR_MSG_IN_CALL);
            msgRec.mimeType = "CALL_IN";
            msgRec.time = date;

        } else {
            DebugLog.logDebug(TAG, "STR_MSG_OUT_CALL");
            msgRec.msgId = "-1000";
            msgRec.srcId = String.valueOf(ownerId);
            msgRec.destId = peerId;
            msgRec.msg = context.getString(R.string.STR_MSG_OUT_CALL);
            msgRec.mimeType = "CALL_OUT";
            msgRec.time = date;
        }

        // Every call message gets status 4 and the owner id, whatever its direction.
        msgRec.status = 4;
        msgRec.ownerId = ownerId;
        // Runs on the same peer, owner and record before insertMessage writes the call message.
        MessageTimeUtils.insertTimeTitleIfNeeded(context, peerId, ownerId, msgRec);
        int insertResult = MessageDao.insertMessage(context, msgRec);
        DebugLog.logDebug(TAG, "insertResult: " + insertResult);
    }
}

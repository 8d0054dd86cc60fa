/*
 * Day-boundary arithmetic in the device's default calendar, plus a step that adds a TIME_TITLE
 * separator record for a message's day when the lookup finds none. The lookup goes by group types
 * 4 and 3, or by ppId, depending on the message's group type.
 */
package unnamed;

import android.content.Context;

import java.util.Calendar;
import java.util.List;

public class MessageTimeUtils {

    private static final String TAG = "dvp";

    /**
     * month is 1-based and shifted to Calendar's 0-based months, so month 1 means January. The
     * result is midnight with zero milliseconds in the default time zone.
     */
    public static long startOfDayMillis(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month - 1, day, 0, 0, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * Same day as startOfDayMillis but at 23:59:59.999, so both bounds fall inside the day.
     */
    public static long endOfDayMillis(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month - 1, day, 23, 59, 59);
        cal.set(Calendar.MILLISECOND, 999);
        return cal.getTimeInMillis();
    }

    /**
     * Returns the new separator only when the lookup found nothing for the day and the insert
     * reported a positive result. Otherwise it returns null.
     */
    public static MessageRec insertTimeTitleIfNeeded(final Context context, String ppId, int ownerId, MessageRec message) {
        long timeTitleTime = DateTimeUtils.startOfDay(message.time);
        int[] groupTypes = {4, 3};
        List<MessageRec> messageRecs = null;
        // Group types 3 and 4 share one lookup across both types; every other group type is looked
        // up by ppId.
        switch (message.groupType) {
            case 3:
            case 4:
                messageRecs = MessageDao.queryLastMsgTimeByGroupTypes(context, groupTypes, ownerId, "TIME_TITLE", timeTitleTime);
                break;
            default:
                messageRecs = MessageDao.queryLastMsgTimeByMimeType(context, ppId, ownerId, "TIME_TITLE", timeTitleTime);
                break;
        }

        if (CollectionUtils.isNullOrEmpty(messageRecs)) {
            DebugLog.logDebug(TAG, "checkAndInsertTimeTitle2>>messageRecs.size() <= 0>>timeTitleAdd after: " + timeTitleTime);
            MessageRec messageRec = new MessageRec();
            messageRec.rowId = (int) timeTitleTime;
            // msgId is ppId followed by the day start; for example, ppId abc and day start 1000
            // give abc1000. Every title for one ppId and day therefore carries the same msgId.
            messageRec.msgId = ppId + timeTitleTime;
            messageRec.time = timeTitleTime;
            messageRec.mimeType = "TIME_TITLE";
            messageRec.destId = ppId;
            messageRec.srcId = ppId;
            messageRec.ownerId = ownerId;
            messageRec.groupType = message.groupType;
            DebugLog.logDebug(TAG, "checkAndInsertTimeTitle2>>isInsert>>messageRec1: " + messageRec);
            int insert = MessageDao.insertMessage(context, messageRec);
            DebugLog.logDebug(TAG, "checkAndInsertTimeTitle2>>isInsert>> insert: " + insert + ", messageRec1: " + messageRec);
            if (insert > 0) {
                return messageRec;
            }
        }
        return null;
    }
}

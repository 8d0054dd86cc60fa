/*
 * Reads and writes rows of the SQLite "message" table and converts between rows and MessageRec
 * through toContentValues and fromCursor. Read methods build a selection string, using quote() to
 * escape text values. They pass it to queryMessages from DbQuery with one of the two cursor
 * mappers. Conversation reads take the newest ten rows and return them oldest first. Write methods
 * open their own AppDbHelper database, run their insert, update or delete, and close it before
 * returning. Deleting a time range first loads the matching rows to remove their attachment files,
 * then deletes those rows by _id.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MessageDao extends DbQuery {

    private static final String TAG = "duz";

    /**
     * Escapes a value as a single-quoted SQL literal and doubles inner quotes, so O'Neil becomes
     * 'O''Neil'. A null argument passes through String.valueOf and becomes the literal 'null',
     * which compares against the text null rather than SQL NULL.
     */
    private static String quote(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }
    
    /**
     * Builds the column values for insert and update. rowId is not included, so SQLite assigns _id
     * on insert, and on update rowId serves only as the key.
     */
    private static ContentValues toContentValues(MessageRec record) {
        ContentValues values = new ContentValues();
        values.put("msg_id", record.msgId);
        values.put("msg", record.msg);
        values.put("is_read", record.isRead);
        values.put("attachment", record.attachment);
        // A time of 0 or less leaves the column out. An insert then takes the table default, and
        // an update keeps the stored time.
        if (record.time > 0) {
            values.put("time", record.time);
        }
        values.put("src_id", record.srcId);
        values.put("dest_id", record.destId);
        values.put("mime_type", record.mimeType);
        values.put("status", record.status);
        values.put("error_code", record.errorCode);
        values.put("owner_id", record.ownerId);
        values.put("receive_time", record.receiveTime);
        // The same rule applies to a null or empty hold id, so an update does not clear an
        // existing hold_msg_id.
        if (!TextUtils.isEmpty(record.holdMsgId)) {
            values.put("hold_msg_id", record.holdMsgId);
        }
        values.put("group_type", record.groupType);
      values.put("msg_type", record.msgType);
      values.put("module", record.module);
      values.put("referral_type", record.referralType);
      values.put("referral_id", record.referralId);
      values.put("flag_paid", record.isPaid);
        return values;
    }

    /**
     * Reads the row the cursor currently points at, so the caller must first move it to a valid
     * row. Column indexes are looked up by name on every call, and both boolean flags are true
     * only when the stored integer is exactly 1.
     */
    public static MessageRec fromCursor(Cursor cursor) {
        MessageRec message = new MessageRec();
        message.rowId = cursor.getInt(cursor.getColumnIndex("_id"));
        message.msgId = cursor.getString(cursor.getColumnIndex("msg_id"));
        message.msg = cursor.getString(cursor.getColumnIndex("msg"));
        message.isRead = cursor.getInt(cursor.getColumnIndex("is_read")) == 1;
        message.attachment = cursor.getString(cursor.getColumnIndex("attachment"));
        message.time = cursor.getLong(cursor.getColumnIndex("time"));
        message.srcId = cursor.getString(cursor.getColumnIndex("src_id"));
        message.destId = cursor.getString(cursor.getColumnIndex("dest_id"));
        message.mimeType = cursor.getString(cursor.getColumnIndex("mime_type"));
        message.status = cursor.getInt(cursor.getColumnIndex("status"));
        message.errorCode = cursor.getInt(cursor.getColumnIndex("error_code"));
        message.ownerId = cursor.getInt(cursor.getColumnIndex("owner_id"));
        message.receiveTime = cursor.getLong(cursor.getColumnIndex("receive_time"));
        message.holdMsgId = cursor.getString(cursor.getColumnIndex("hold_msg_id"));
        message.groupType = cursor.getInt(cursor.getColumnIndex("group_type"));
    message.msgType = cursor.getInt(cursor.getColumnIndex("msg_type"));
    message.module = cursor.getInt(cursor.getColumnIndex("module"));
    message.referralType = cursor.getInt(cursor.getColumnIndex("referral_type"));
    message.referralId = cursor.getString(cursor.getColumnIndex("referral_id"));
    message.isPaid = cursor.getInt(cursor.getColumnIndex("flag_paid")) == 1;
        return message;
    }

    /**
     * Loads one page of the conversation with destId in either direction. The page is the ten
     * newest rows, optionally capped at timestamp, minus to_filter, returned oldest first.
     */
    public static List<MessageRec> queryByDestIdAndLimitFilterByTime(Context context, String destId,
            int ownerId, long timestamp, MessageRec to_filter) {
        String selection;
        // A timestamp of 0 means no upper time bound. For ownerId 3 and destId u1 the selection is
        // owner_id=3 AND (message.dest_id='u1' OR message.src_id='u1').
        if (timestamp == 0) {
            selection = "owner_id=" + ownerId + " AND (message.dest_id=" + quote(destId) + " OR message.src_id=" + quote(destId) + ") ";
        } else {
            selection = "owner_id=" + ownerId + " AND (message.dest_id=" + quote(destId) + " OR message.src_id=" + quote(destId) + ") AND time <= '" + timestamp + "'";
        }
        DebugLog.logInfo(TAG, "queryByDestIdAndLimitFilterByTime>>selection select sql: " + selection);
        // Ties on time are broken by status and then _id, all descending, so the limit of 10 keeps
        // the newest rows. to_filter is removed after the limit is applied, so a page can hold
        // only nine.
        List<MessageRec> list = queryListFiltered(context, selection, "time DESC, status DESC, _id DESC", "10", to_filter);

        // Reversing turns the newest-first page into oldest-first order.
        if (list != null)
          Collections.reverse(list);

        return list;
    }

    /**
     * Pages like queryByDestIdAndLimitFilterByTime but selects by group type instead of
     * conversation partner. groupTypes needs at least two elements, or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    public static List<MessageRec> queryByGroupTypeAndLimitFilterByTime(Context context, int[] groupTypes,
                                                                     int ownerId, long timestamp, MessageRec to_filter) {
        String selection;
        if (timestamp == 0) {
            selection = "owner_id=" + ownerId ;
        } else {
            selection = "owner_id=" + ownerId + " AND time <= " + timestamp;
        }

        // Only the first two group types are matched
        selection+= " AND (";
        // For groupTypes {1, 3} this appends AND (message.group_type=1 OR message.group_type=3).
        for(int i =0;i< 2;i++) {
            selection+= "message.group_type="+groupTypes[i];

            if(i < 1) selection+=" OR ";
        }
        selection+= ")";

        DebugLog.logInfo(TAG, "queryByGroupTypeAndLimitFilterByTime>>selection select sql: " + selection);
        List<MessageRec> list = queryListFiltered(context, selection, "time DESC, status DESC, _id DESC", "10", to_filter);

        if (list != null)
            Collections.reverse(list);

        return list;
    }

  /**
   * Returns every message of the given MIME type exchanged with friendId at or after timestamp,
   * with no ordering and no limit.
   */
  public static List<MessageRec> queryLastMsgTimeByMimeType(Context context, String friendId,
      int ownerId, String mimeType, long timestamp) {

    String selection = "mime_type= " + quote(mimeType) + " AND (message.dest_id=" + quote(friendId) + " OR message.src_id=" + quote(friendId) + ")"+ " AND time>=" + timestamp +" AND owner_id="+ownerId ;
    DebugLog.logDebug(TAG, "queryLastMsgTimeTitleList>>selection : " + selection);

    List<MessageRec> list = queryList(context, selection, null, null);

    return list;
  }

  /**
   * Works like queryLastMsgTimeByMimeType but matches the first two group types instead of a
   * conversation partner, so groupTypes must hold at least two elements.
   */
  public static List<MessageRec> queryLastMsgTimeByGroupTypes(Context context, int[] groupTypes,
                                                                           int ownerId, String mimeType, long timestamp) {


    String selection = "mime_type= " + quote(mimeType) + " AND time>=" + timestamp +" AND owner_id="+ownerId ;
    // Only the first two group types are matched
    selection+= " AND (";
    for(int i =0;i< 2;i++) {
      selection+= "message.group_type="+groupTypes[i];

      if(i < 1) selection+=" OR ";
    }
    selection+= ")";

    DebugLog.logDebug(TAG, "queryLastMsgTimeTitleList>>selection : " + selection);

    List<MessageRec> list = queryList(context, selection, null, null);

    return list;
  }

    /**
     * No sort order is given, so this returns whichever row with this msg_id the database yields
     * first, or null if none matches.
     */
    public static MessageRec getByMsgId(Context context, String messageId) {
        List<MessageRec> messages = queryList(context, "msg_id=" + quote(messageId), null, "1");
        if (messages != null && messages.size() > 0) {
            return messages.get(0);
        }
        return null;
    }

    /**
     * The id is compared as a quoted text literal, and the method returns null when no row
     * matches.
     */
    public static MessageRec getById(Context context, String id) {
        List<MessageRec> messages = queryList(context, "_id=" + quote(id), null, "1");
        if (messages != null && messages.size() > 0) {
            return messages.get(0);
        }
        return null;
    }

    /**
     * All matches are loaded sorted by _id, and the one with the lowest _id is returned, or null
     * if none matches.
     */
    public static MessageRec getBySrcAndMsgId(Context context, String messageId, String srcId) {

        String selection =  "src_id = " + quote(srcId) + " AND msg_id = " + quote(messageId);
        DebugLog.logDebug(TAG, "SELECTION : " + selection);

        List<MessageRec> messages = queryList(context, selection, "_id",
                null);
        if (messages != null && messages.size() > 0)
            return messages.get(0);
        else
            return null;
    }

    /**
     * Reads rows through DbQuery.queryMessages with PlainMessageMapper. Callers pass null
     * sortOrder or limit when they want no ordering or no cap.
     */
    private static List<MessageRec> queryList(Context context, String selection, String sortOrder, String limit) {
        return queryMessages(context, selection, sortOrder, limit, new PlainMessageMapper());
    }

    /**
     * Removes only the first element equal to to_filter, using MessageRec equality. A null filter
     * or an empty result skips the removal.
     */
    private static List<MessageRec> queryListFiltered(Context context, String selection, String sortOrder, String limit, MessageRec to_filter) {
        List<MessageRec> list =  queryMessages(context, selection, sortOrder, limit, new FilteringMessageMapper());
        if (to_filter != null && !CollectionUtils.isNullOrEmpty(list))
          list.remove(to_filter);

        return list;
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert fails; the long id is narrowed to
     * int.
     */
    public static int insertMessage(Context context, MessageRec message) {
        SQLiteDatabase writableDb = new AppDbHelper(context).getWritableDatabase();
        int insertResult = (int) writableDb.insert("message", "", toContentValues(message));
        writableDb.close();
        return insertResult;
    }

    /**
     * Sets status 5 on this owner's rows that have status 2 and were addressed to destId; rows
     * received from destId are left untouched. Returns the number of rows changed.
     */
    public static int updateStatusByDest(Context context, int ownerId, String destId) {
        SQLiteDatabase writableDb = new AppDbHelper(context).getWritableDatabase();
      
        ContentValues ctv = new ContentValues();
        ctv.put("status", 5);
        
        String whereClause = "owner_id=" + ownerId + " AND status==2 AND dest_id=?";

        int updateResult = writableDb.update("message", ctv, whereClause, new String[] { String.valueOf(destId) });
        writableDb.close();
    
        return updateResult;
    }

    /**
     * Overwrites the row whose _id equals message.rowId with the fields from toContentValues.
     * Returns the number of rows changed, which is 0 when no row has that id.
     */
    public static int updateMessage(Context context, MessageRec message) {
        SQLiteDatabase writableDb = new AppDbHelper(context).getWritableDatabase();

        int updateResult = writableDb.update("message", toContentValues(message), "_id = ?", 
            new String[] { String.valueOf(message.rowId) });
        
        writableDb.close();

        return updateResult;
    }

    /**
     * Sets status -1 on every row whose status is 1, across all owners, and returns how many rows
     * changed.
     */
    public static int markInterruptedAsFailed(Context context) {
        SQLiteDatabase writableDb = new AppDbHelper(context).getWritableDatabase();

        ContentValues ctv = new ContentValues();
        ctv.put("status", -1);
            
        int updateResult = writableDb.update("message", ctv, "status = ?", 
            new String[] { "1" });

        writableDb.close();

        return updateResult;
    }
    
      /**
       * Works like getBySrcAndMsgId but matches on hold_msg_id, returning the lowest-_id match or
       * null.
       */
      public static MessageRec getByHoldMsgIdAndSrc(Context context, String messageId, String srcId) {

    String selection =  "src_id = " + quote(srcId) + " AND hold_msg_id = " + quote(messageId);
    DebugLog.logDebug(TAG, "SELECTION : " + selection);

    List<MessageRec> messages = queryList(context, selection, "_id",
        null);
    if (messages != null && messages.size() > 0)
      return messages.get(0);
    else
      return null;
  }
    
    /**
     * Updates every row that shares message.holdMsgId, not just one. A null holdMsgId is bound as
     * the text null.
     */
    public static int updateByHoldMsgId(Context context, MessageRec message) {
    SQLiteDatabase writableDb = new AppDbHelper(context).getWritableDatabase();

    int updateResult = writableDb.update("message", toContentValues(message), "hold_msg_id = ?", 
        new String[] { String.valueOf(message.holdMsgId) });
    
    writableDb.close();

    return updateResult;
  }

  /**
   * Deletes this owner's messages with frientId whose time lies in the inclusive range from
   * prevTimeStamp to timeStamp, along with their attachment files.
   */
  public static void deleteMessagesInTimeRange(Context context, String frientId, int ownerId, long prevTimeStamp,
      long timeStamp) {

    String selection = "(message.dest_id=" + quote(frientId) + " OR message.src_id"
        + "=" + quote(frientId) + ") AND owner_id=" + ownerId + " AND time >= "+prevTimeStamp + " AND time <= "+ timeStamp;
    DebugLog.logInfo(TAG, "queryLastTitleByTime>>selection: " + selection);
    // The rows are read before the delete so their attachment paths are still available. A null
    // result means nothing matched, and nothing is deleted.
    List<MessageRec> msgList = queryAndDeleteAttachments(context, selection);
    if (msgList == null)
      return;
    DebugLog.logInfo(TAG, "queryLastTitleByTime>>list size: " + msgList.size());
    int deleteResult = deleteMessages(context, msgList);
    DebugLog.logInfo(TAG, "queryLastTitleByTimeAndDel>>delete: " + deleteResult);
  }

  /**
   * Walks every matching row, deletes each row's attachment file when that path exists on disk,
   * and returns all the rows. Returns null when no row matches.
   */
  private static List<MessageRec> queryAndDeleteAttachments(Context context, String selection) {
    SQLiteDatabase readableDb = new AppDbHelper(context).getReadableDatabase();
    Cursor cursor = readableDb.query("message", null, selection, null, null, null, null, null);
    if (cursor == null)
      return null;

    // An empty result closes both handles here, because the loop below assumes there is a first
    // row.
    if (!cursor.moveToFirst()) {
      cursor.close();
      readableDb.close();
      return null;
    }

    List<MessageRec> list = new ArrayList<MessageRec>();
    do {
      MessageRec mRec = fromCursor(cursor);
      String attachment = mRec.attachment;
      DebugLog.logInfo(TAG, "queryAndDel>>att: " + attachment);
      File file = attachment == null ? null : new File(attachment);
      if (file != null && file.exists()) {
        boolean delResult = file.delete();
        DebugLog.logInfo(TAG, "queryAndDel>>delete: " + delResult);
      }

      list.add(mRec);

    } while (cursor.moveToNext());

    cursor.close();
    readableDb.close();

    return list;
  }

  private static int deleteMessages(Context context, List<MessageRec> msgRecList) {

    List<Integer> idList = new ArrayList<Integer>();
    for (MessageRec messageRec : msgRecList) {
      idList.add(messageRec.rowId);
    }
    // Row ids [4, 7, 9] become the string (4, 7, 9) for the IN clause. The only caller passes a
    // list that is never empty.
    String idStr = Arrays.toString(idList.toArray(new Integer[0])).replace("[", "(").replace("]", ")");
    DebugLog.logInfo(TAG, "deleteMes>>idStr: " + idStr);

    String selection = "_id IN " + idStr;
    DebugLog.logInfo(TAG, "deleteMes>>selection: " + selection);

    int del_result = 0;

    SQLiteDatabase writableDb = new AppDbHelper(context).getWritableDatabase();
    // Returns the number of rows removed.
    del_result = writableDb.delete("message", selection, null);
    writableDb.close();

    return del_result;
  }

  /**
   * Returns true when the owner has at least one row with group_type 0; the limit of 1 stops the
   * query at the first match.
   */
  public static boolean hasUpgradeMessages(Context context, int owner) {
        String selection = "owner_id=" + owner + " AND group_type=" + 0;
        DebugLog.logDebug(TAG, "devx isUpgradeMessageDb=" + selection);
        List<MessageRec> list = queryList(context, selection, "_id", "1");
        DebugLog.logDebug(TAG, "devx isUpgradeMessageDb count=" + (list == null ? "null" : list.size()));
        return CollectionUtils.isNullOrEmpty(list) ? false : true;
    }

    /**
     * Probes for a column by selecting with columnName=0. SQLite rejects an unknown column, and
     * the resulting exception is reported as false. Any other failure also yields false, and the
     * name is inserted without escaping.
     */
    public static boolean columnExists(Context context, String columnName) {
        try {
            String selection = columnName + "=0";
            queryList(context, selection, "_id", "1");
            return true;
        } catch (Exception e) {
            DebugLog.logInfo(TAG, "checkExistColumn... " + e.getMessage());
            return false;
        }
    }

    /**
     * Sets group_type 1 on this owner's messages sent to or from any id in lIds, then sets
     * group_type 3 on the owner's rows still at 0.
     */
    public static void markGroupTypes(Context context, List<String> lIds, int owner) {

        SQLiteDatabase writableDb = new AppDbHelper(context).getWritableDatabase();
        ContentValues ctv = new ContentValues();
        String idStr;

        // A null or empty list skips the first update, but the second update still runs.
        if (!CollectionUtils.isNullOrEmpty(lIds)) {
            List<String> quotedIds = new ArrayList<String>();
            for (String lId : lIds) {
                quotedIds.add(quote(lId));
            }
            // For ids a and b this yields ('a', 'b'), which is reused for both src_id and dest_id.
            idStr = "(" + TextUtils.join(", ", quotedIds) + ")";
            ctv.put("group_type", 1);
            String whereClause = "owner_id=" + owner + " AND (src_id IN "
                    + idStr + " OR dest_id IN " + idStr + ")";
            writableDb.update("message", ctv, whereClause, null);
        }
        // This put replaces the earlier group_type value in the same ContentValues.
        ctv.put("group_type", 3);
        String whereClause = "owner_id=" + owner + " AND group_type=0";
        writableDb.update("message", ctv, whereClause, null);

        writableDb.close();
    }
}

/*
 * Reads and writes rows of the SQLite "user" table and converts rows to and from UserRec or
 * MemberProfile objects; most queries filter by owner_id. Single-row writes go through
 * ContentValues. List writes build one multi-row INSERT OR REPLACE, or one CASE-based UPDATE, per
 * chunk and run all chunks inside one transaction. Text inlined into those statements has its
 * single quotes swapped for "!@#" by escapeQuotes, and cursorToUser and cursorToFriend swap them
 * back, so both sides must keep the same marker. Reads either go through the inherited queryUsers
 * with a CursorMapper that turns each row into a value, or use a database opened per call via
 * AppDbHelper and closed before return; findLatestUser instead uses a database the caller
 * supplies.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserDao extends DbQuery {

    /**
     * Log tag for the debug output, including the full batch SQL text.
     */
    private static final String TAG = "dvc";

    /**
     * Maps every persisted column except _id from the record. Booleans become 1 or 0, and "name"
     * is taken from getDisplayName() rather than the raw name field. Text goes in as is, without
     * the "!@#" swap the batch SQL builders apply.
     */
    private static ContentValues toContentValues(UserRec user) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("freepp_id", user.ppid);
        contentValues.put("uid", user.uid);
        contentValues.put("name", user.getDisplayName());
        contentValues.put("first_name", user.firstName);
        contentValues.put("last_name", user.lastName);
        contentValues.put("last_msg_time", user.lastMsgTime);
        contentValues.put("last_msg", user.lastMsg);
        contentValues.put("unread_count", user.unreadCount);
        contentValues.put("owner_id", user.ownerId);
        contentValues.put("authorize_status", user.authorized ? 1 : 0);
        contentValues.put("request_authorize_status", user.requestAuthorized ? 1 : 0);
        contentValues.put("miss_call_status", user.missCall ? 1 : 0);
        contentValues.put("stop_message_status", user.stopMessage ? 1 : 0);
        contentValues.put("avatar", user.avatar);
        contentValues.put("is_chat", user.isChat ? 1 : 0);
        contentValues.put("gender", user.gender);
        contentValues.put("group_type", user.groupType);
        contentValues.put("unbind_flag", user.unbindFlag ? 1 : 0);
        contentValues.put("employee_id", user.employeeId);
        return contentValues;
    }

    /**
     * Rebuilds a UserRec from the current cursor row, so the caller must position the cursor
     * first. Columns are looked up by name, so the projection must include all of them. The four
     * text columns that the batch builders escape are passed through unescapeQuotes, and each flag
     * is true only when the stored integer is exactly 1.
     */
    public static UserRec cursorToUser(Cursor cursor) {
        UserRec user = new UserRec();
        user.id = cursor.getInt(cursor.getColumnIndex("_id"));
        user.ppid = cursor.getString(cursor.getColumnIndex("freepp_id"));
        user.name = unescapeQuotes(cursor.getString(cursor.getColumnIndex("name")));
        user.firstName = unescapeQuotes(cursor.getString(cursor.getColumnIndex("first_name")));
        user.lastName = unescapeQuotes(cursor.getString(cursor.getColumnIndex("last_name")));
        user.lastMsgTime = cursor.getLong(cursor.getColumnIndex("last_msg_time"));
        user.lastMsg = unescapeQuotes(cursor.getString(cursor.getColumnIndex("last_msg")));
        user.unreadCount = cursor.getInt(cursor.getColumnIndex("unread_count"));
        user.uid = cursor.getString(cursor.getColumnIndex("uid"));
        user.ownerId = cursor.getInt(cursor.getColumnIndex("owner_id"));
        user.authorized = (cursor.getInt(cursor.getColumnIndex("authorize_status")) == 1);
        user.requestAuthorized = (cursor.getInt(cursor.getColumnIndex("request_authorize_status")) == 1);
        user.missCall = (cursor.getInt(cursor.getColumnIndex("miss_call_status")) == 1);
        user.stopMessage = (cursor.getInt(cursor.getColumnIndex("stop_message_status")) == 1);
        user.avatar = cursor.getString(cursor.getColumnIndex("avatar"));
        user.isChat = (cursor.getInt(cursor.getColumnIndex("is_chat")) == 1);
        user.gender = cursor.getString(cursor.getColumnIndex("gender"));
        user.groupType = cursor.getInt(cursor.getColumnIndex("group_type"));
        user.unbindFlag = (cursor.getInt(cursor.getColumnIndex("unbind_flag")) == 1);
        user.employeeId = cursor.getString(cursor.getColumnIndex("employee_id"));
        return user;
    }

    /**
     * Builds the lighter MemberProfile view of the same row: _id goes to idUserRec, and uid is
     * read as an integer and turned back into its decimal string. The name, last_msg, owner_id and
     * group_type columns are not copied.
     */
    public static MemberProfile cursorToFriend(Cursor cursor) {
        MemberProfile mp = new MemberProfile();
        mp.idUserRec = cursor.getInt(cursor.getColumnIndex("_id"));
        mp.id = String.valueOf(cursor.getInt(cursor.getColumnIndex("uid")));
        mp.freeppId = cursor.getString(cursor.getColumnIndex("freepp_id"));
        mp.firstName = unescapeQuotes(cursor.getString(cursor.getColumnIndex("first_name")));
        mp.lastName = unescapeQuotes(cursor.getString(cursor.getColumnIndex("last_name")));
        mp.lastMsgTime = cursor.getLong(cursor.getColumnIndex("last_msg_time"));
        mp.unreadMsg = cursor.getInt(cursor.getColumnIndex("unread_count"));
        mp.requestAuthorize = (cursor.getInt(cursor.getColumnIndex("request_authorize_status")) == 1);
        mp.authorize = (cursor.getInt(cursor.getColumnIndex("authorize_status")) == 1);
        mp.isMissCall = (cursor.getInt(cursor.getColumnIndex("miss_call_status")) == 1);
        mp.stopMessage = (cursor.getInt(cursor.getColumnIndex("stop_message_status")) == 1);
        mp.avatar = cursor.getString(cursor.getColumnIndex("avatar"));
        mp.isChat = (cursor.getInt(cursor.getColumnIndex("is_chat")) == 1);
        mp.gender = cursor.getString(cursor.getColumnIndex("gender"));
        mp.unbindFlag = (cursor.getInt(cursor.getColumnIndex("unbind_flag")) == 1);
        mp.employeeId = cursor.getString(cursor.getColumnIndex("employee_id"));
        return mp;
    }

    /**
     * Reads only freepp_id from the current row; FreeppIdMapper relies on this for list queries.
     */
    public static String getFreeppId(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex("freepp_id"));
    }

    public static String getUid(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex("uid"));
    }

    public static long getLastMsgTime(Cursor cursor) {
        return cursor.getLong(cursor.getColumnIndex("last_msg_time"));
    }

    /*
     * find user info by freepp id
     */
    public static UserRec findByFreeppId(Context context, String freeppID, int ownerID) {
        // Single quotes are doubled so the value stays inside the SQL literal. String.valueOf
        // turns a null id into the text "null", which is then matched literally.
        String selection = "freepp_id='" + String.valueOf(freeppID).replace("'", "''") + "' AND owner_id=" + ownerID;
        // A limit of "1" asks for at most one row; the method returns null when the list is null
        // or empty.
        List<UserRec> result = queryUsers(context, selection, null, "1");
        if (CollectionUtils.isNullOrEmpty(result)) {
            return null;
        }
        return result.get(0);
    }

    public static UserRec findByUid(Context context, String uid, int ownerID) {
        // Same lookup as findByFreeppId but on the uid column; for example, O'Hara becomes
        // 'O''Hara' in the selection.
        String selection = "uid='" + String.valueOf(uid).replace("'", "''") + "' AND owner_id=" + ownerID;
        List<UserRec> result = queryUsers(context, selection, null, "1");
        if (CollectionUtils.isNullOrEmpty(result)) {
            return null;
        }
        return result.get(0);
    }

    public static List<String> getChatUidList(Context context, int ownerID) {
        // Selects bound chat rows of group type 1 for this owner, and FreeppIdMapper makes each
        // row yield its freepp_id. countChatUsers uses the same filter text, so the two agree only
        // while both strings match.
        String selection = "owner_id=" + ownerID
                + " AND is_chat=1"
                + " AND unbind_flag=0"
                + " AND group_type=1";
        return queryUsers(context, selection, null, null, new FreeppIdMapper());
    }

    private static List<UserRec> queryUsers(Context context, String selection, String orderBy, String limit) {
        // The default mapping turns each row into a full UserRec.
        return queryUsers(context, selection, orderBy, limit, new UserRowMapper());
    }

    public static int insertUser(Context context, UserRec user) {
        AppDbHelper dbHelper = new AppDbHelper(context);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // SQLiteDatabase.insert returns the new row id, or -1 on failure, and the result is
        // narrowed to int. The helper and database are created and closed on every call.
        int index = (int) database.insert("user", "", toContentValues(user));
        database.close();
        return index;
    }

    /**
     * Overwrites every mapped column of the row whose _id equals user.id and returns the number of
     * rows changed, which is 0 if that id is absent. With updateLastMessage false, only
     * last_msg_time is kept out; last_msg is still written.
     */
    public static int updateUser(Context context, UserRec user, boolean updateLastMessage) {
        AppDbHelper dbHelper = new AppDbHelper(context);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues cv = toContentValues(user);
        if (!updateLastMessage) {
            cv.remove("last_msg_time");
        }
        int index = database.update("user", cv, "_id = ?", new String[]{String.valueOf(user.id)});
        database.close();
        return index;
    }

    public static int unbindUser(Context context, String uid, int ownerID) {
        AppDbHelper dbHelper = new AppDbHelper(context);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("unbind_flag", 1);
        // Matches the given string against the freepp_id column, not uid. The row stays in the
        // table, and countChatUsers, getChatUidList, countUnreadChats and both recent-chat queries
        // filter it out through unbind_flag=0.
        int index = database.update("user", cv, "owner_id=" + ownerID + " AND freepp_id=?", new String[]{String.valueOf(uid)});
        database.close();
        return index;
    }

    public static int deleteAllUsers(Context context) {
        AppDbHelper dbHelper = new AppDbHelper(context);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // No where clause, so rows of every owner are removed; the return value is the number
        // deleted.
        int result = database.delete("user", null, null);
        database.close();
        return result;
    }

    public static long countChatUsers(Context context, int ownerID) {
        AppDbHelper dbHelper = new AppDbHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String selection = "owner_id=" + ownerID
                + " AND is_chat=1"
                + " AND unbind_flag=0"
                + " AND group_type=1";
        // Counts the rows directly instead of loading them, using the same filter as
        // getChatUidList.
        long totalRecord = DatabaseUtils.queryNumEntries(db, "user", selection);
        db.close();
        return totalRecord;
    }

    /**
     * Writes the list in one transaction, so either every chunk is applied or, if a statement
     * throws, endTransaction rolls all of them back. Lists longer than 400 are split so that no
     * single INSERT carries more than 400 rows. A null or empty list returns before any database
     * is opened.
     */
    public static void insertUsers(Context context, List<UserRec> list) {
        if (CollectionUtils.isNullOrEmpty(list)) {
            return;
        }
        AppDbHelper dbHelper = new AppDbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            if (list.size() > 400) {
                int size = list.size();
                int batches = size / 400;
                int index = 0;
                // batches + 1 passes cover the remainder. For 1000 rows, the passes take rows
                // 0-399, 400-799 and 800-999.
                for (int i = 0; i < batches + 1; i++) {
                    List<UserRec> batchList = new ArrayList<UserRec>();
                    int currentIndex = index;
                    for (int j = currentIndex; j < size; j++) {
                        UserRec userRec = list.get(j);
                        batchList.add(userRec);
                        // The inner loop stops after the row at index 400*(i+1)-1 and records
                        // where the next pass starts. The final pass runs to the end of the list
                        // without breaking.
                        if (j >= (400 * (i + 1)) - 1) {
                            index = j + 1;
                            break;
                        }
                    }
                    // Needed when the size is an exact multiple of 400. For 800 rows, the third
                    // pass starts at 800, collects nothing and is skipped rather than building an
                    // INSERT with no values.
                    if (batchList.size() > 0) {
                        DebugLog.logDebug(TAG, "Count insert users batch " + (index + 1) + ": " + batchList.size());
                        String sql = buildInsertSql(batchList);
                        db.execSQL(sql);
                    }
                }
            } else {
                List<UserRec> batchList = new ArrayList<UserRec>();
                batchList.addAll(list);
                DebugLog.logDebug(TAG, "Count insert users batch one: " + batchList.size());
                String sql = buildInsertSql(batchList);
                db.execSQL(sql);
            }
            // Marking success is the last step inside try, so an exception from execSQL leaves the
            // transaction unmarked and endTransaction discards every chunk.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    public static void updateUsers(Context context, List<UserRec> list) {
        // Passing null for the column list makes buildUpdateSql rewrite all of its sixteen
        // columns.
        updateUsers(context, list, null);
    }

    /**
     * Uses the same transaction shape as insertUsers, but each chunk becomes one UPDATE from
     * buildUpdateSql. Rows are matched by user.id, so the records must already carry their stored
     * _id. updateColums limits which columns are rewritten.
     */
    public static void updateUsers(Context context, List<UserRec> list, List<String> updateColums) {
        if (CollectionUtils.isNullOrEmpty(list)) {
            return;
        }
        AppDbHelper dbHelper = new AppDbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            if (list.size() > 400) {
                int size = list.size();
                int batches = size / 400;
                int index = 0;
                for (int i = 0; i < batches + 1; i++) {
                    List<UserRec> batchList = new ArrayList<UserRec>();
                    int currentIndex = index;
                    for (int j = currentIndex; j < size; j++) {
                        UserRec userRec = list.get(j);
                        batchList.add(userRec);
                        if (j >= (400 * (i + 1))) {
                            index = j;
                            break;
                        }
                    }
                    if (batchList.size() > 0) {
                        DebugLog.logDebug(TAG, "Count update users batch " + (index + 1) + ": " + batchList.size());
                        String sql = buildUpdateSql(batchList, updateColums);
                        db.execSQL(sql);
                    }
                }
            } else {
                List<UserRec> batchList = new ArrayList<UserRec>();
                batchList.addAll(list);
                DebugLog.logDebug(TAG, "Count update users batch one: " + batchList.size());
                String sql = buildUpdateSql(batchList, updateColums);
                db.execSQL(sql);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Produces a single statement that inserts every record; a row that clashes with an existing
     * one on a unique constraint replaces it. The column order here differs from toContentValues
     * (gender before avatar, employee_id before unbind_flag), and the value tuples below must
     * follow this list exactly.
     */
    private static String buildInsertSql(List<UserRec> userRecList) {
        StringBuilder builder = new StringBuilder();
        builder.append("INSERT OR REPLACE INTO ").append("'user'");
        builder.append("(");
        builder.append("'freepp_id', ");
        builder.append("'uid', ");
        builder.append("'name', ");
        builder.append("'first_name', ");
        builder.append("'last_name', ");
        builder.append("'last_msg_time', ");
        builder.append("'last_msg', ");
        builder.append("'unread_count', ");
        builder.append("'owner_id', ");
        builder.append("'authorize_status', ");
        builder.append("'request_authorize_status', ");
        builder.append("'miss_call_status', ");
        builder.append("'stop_message_status', ");
        builder.append("'gender', ");
        builder.append("'avatar', ");
        builder.append("'is_chat', ");
        builder.append("'group_type', ");
        builder.append("'employee_id', ");
        builder.append("'unbind_flag'");
        builder.append(")");
        builder.append(" VALUES ");

        int size = userRecList.size();
        // Each record adds one parenthesised tuple in column-list order, with commas between
        // tuples and none after the last; for example, two users give VALUES (...),(...);
        for (int i = 0; i < size; i++) {
            UserRec user = userRecList.get(i);
            builder.append("(");
            builder.append(quote(user.ppid) + ", ");
            builder.append(quote(user.uid) + ", ");
            // Name-like fields go through escapeQuotes inside hand-written quotes, so null becomes
            // an empty string, while fields passed to quote become SQL NULL. A name O'Neil is
            // stored as O!@#Neil.
            builder.append("'" + escapeQuotes(user.getDisplayName()) + "', ");
            builder.append("'" + escapeQuotes(user.firstName) + "', ");
            builder.append("'" + escapeQuotes(user.lastName) + "', ");
            // Numeric and boolean fields are inlined as plain numbers.
            builder.append(user.lastMsgTime + ", ");
            builder.append("'" + escapeQuotes(user.lastMsg) + "', ");
            builder.append(user.unreadCount + ", ");
            builder.append(user.ownerId + ", ");
            builder.append((user.authorized ? 1 : 0) + ", ");
            builder.append((user.requestAuthorized ? 1 : 0) + ", ");
            builder.append((user.missCall ? 1 : 0) + ", ");
            builder.append((user.stopMessage ? 1 : 0) + ", ");
            builder.append(quote(user.gender) + ", ");
            builder.append(quote(user.avatar) + ", ");
            builder.append((user.isChat ? 1 : 0) + ", ");
            builder.append(user.groupType + ", ");
            builder.append(quote(user.employeeId) + ", ");
            builder.append((user.unbindFlag ? 1 : 0));
            builder.append(")");
            if (i < size - 1) {
                builder.append(",");
            }
        }
        builder.append(";");

        String query = builder.toString();
        DebugLog.logDebug(TAG, "buildInsertBatchSQL sql: " + query);
        return query;
    }

    /**
     * Builds one UPDATE that sets each selected column through a CASE on _id, so every row in the
     * chunk gets its own value from a single statement. A null updateColums selects all sixteen
     * columns; otherwise only names found in the list are written, and any other names are
     * ignored. freepp_id, uid and owner_id are never rewritten here.
     */
    private static String buildUpdateSql(List<UserRec> userRecList, List<String> updateColums) {
        boolean updateName = (updateColums == null || updateColums.contains("name"));
        boolean updateFirstName = (updateColums == null || updateColums.contains("first_name"));
        boolean updateLastName = (updateColums == null || updateColums.contains("last_name"));
        boolean updateLastMsgTime = (updateColums == null || updateColums.contains("last_msg_time"));
        boolean updateLastMsg = (updateColums == null || updateColums.contains("last_msg"));
        boolean updateUnreadCount = (updateColums == null || updateColums.contains("unread_count"));
        boolean updateAuthorize = (updateColums == null || updateColums.contains("authorize_status"));
        boolean updateRequestAuthorize = (updateColums == null || updateColums.contains("request_authorize_status"));
        boolean updateMissCall = (updateColums == null || updateColums.contains("miss_call_status"));
        boolean updateStopMessage = (updateColums == null || updateColums.contains("stop_message_status"));
        boolean updateChat = (updateColums == null || updateColums.contains("is_chat"));
        boolean updateAvatar = (updateColums == null || updateColums.contains("avatar"));
        boolean updateGender = (updateColums == null || updateColums.contains("gender"));
        boolean updateGroupType = (updateColums == null || updateColums.contains("group_type"));
        boolean updateEmployeeId = (updateColums == null || updateColums.contains("employee_id"));
        boolean updateUnbindFlag = (updateColums == null || updateColums.contains("unbind_flag"));

        int recordCount = userRecList.size();
        StringBuilder builder = new StringBuilder();
        builder.append("UPDATE ").append("'user'");
        builder.append(" SET ");

        // Each block appends 'column' = CASE _id WHEN 'id' THEN value ... END followed by ", ".
        // For example, ids 5 and 6 with names Ann and Bo give 'name' = CASE _id WHEN '5' THEN
        // 'Ann' WHEN '6' THEN 'Bo' END,
        if (updateName) {
            builder.append("'name'");
            builder.append(" = CASE _id");
            for (int i = 0; i < recordCount; i++) {
                UserRec user = userRecList.get(i);
                builder.append(" WHEN " + "'" + user.id + "'");
                builder.append(" THEN " + "'" + escapeQuotes(user.getDisplayName()) + "'");
            }
            builder.append(" END, ");
        }
        if (updateFirstName) {
            builder.append("'first_name'");
            builder.append(" = CASE _id");
            for (int i = 0; i < recordCount; i++) {
                UserRec user = userRecList.get(i);
                builder.append(" WHEN " + "'" + user.id + "'");
                builder.append(" THEN " + "'" + escapeQuotes(user.firstName) + "'");
            }
            builder.append(" END, ");
        }
        if (updateLastName) {
            builder.append("'last_name'");
            builder.append(" = CASE _id");
            for (int i = 0; i < recordCount; i++) {
                UserRec user = userRecList.get(i);
                builder.append(" WHEN " + "'" + user.id + "'");
                builder.append(" THEN " + "'" + escapeQuotes(user.lastName) + "'");
            }
            builder.append(" END, ");
        }
        if (updateLastMsgTime) {
            builder.append("'last_msg_time'");
            builder.append(" = CASE _id");
            for (int i = 0; i < recordCount; i++) {
                UserRec user = userRecList.get(i);
                builder.append(" WHEN " + "'" + user.id + "'");
                builder.append(" THEN " + user.lastMsgTime);
            }
            builder.append(" END, ");
        }
        if (updateLastMsg) {
            builder.append("'last_msg'");
            builder.append(" = CASE _id");
            for (int i = 0; i < recordCount; i++) {
                UserRec user = userRecList.get(i);
                builder.append(" WHEN " + "'" + user.id + "'");
                builder.append(" THEN " + "'" + escapeQuotes(user.lastMsg) + "'");
            }
            builder.append(" END, ");
        }
        if (updateUnreadCount) {
            builder.append("'unread_count'");
            builder.append(" = CASE _id");
            for (int i = 0; i < recordCount; i++) {
                UserRec user = userRecList.get(i);
                builder.append(" WHEN " + "'" + user.id + "'");
                builder.append(" THEN " + user.unreadCount);
            }
            builder.append(" END, ");
        }
        if (updateAuthorize) {
            builder.append("'authorize_status'");
            builder.append(" = CASE _id");
            for (int i = 0; i < recordCount; i++) {
                UserRec user = userRecList.get(i);
                builder.append(" WHEN " + "'" + user.id + "'");
                builder.append(" THEN " + (user.authorized ? 1 : 0));
            }
            builder.append(" END, ");
        }
        if (updateRequestAuthorize) {
            builder.append("'request_authorize_status'");
            builder.append(" = CASE _id");
            for (int i = 0; i < recordCount; i++) {
                UserRec user = userRecList.get(i);
                builder.append(" WHEN " + "'" + user.id + "'");
                builder.append(" THEN " + (user.requestAuthorized ? 1 : 0));
            }
            builder.append(" END, ");
        }
        if (updateMissCall) {
            builder.append("'miss_call_status'");
            builder.append(" = CASE _id");
            for (int i = 0; i < recordCount; i++) {
                UserRec user = userRecList.get(i);
                builder.append(" WHEN " + "'" + user.id + "'");
                builder.append(" THEN " + (user.missCall ? 1 : 0));
            }
            builder.append(" END, ");
        }
        if (updateStopMessage) {
            builder.append("'stop_message_status'");
            builder.append(" = CASE _id");
            for (int i = 0; i < recordCount; i++) {
                UserRec user = userRecList.get(i);
                builder.append(" WHEN " + "'" + user.id + "'");
                builder.append(" THEN " + (user.stopMessage ? 1 : 0));
            }
            builder.append(" END, ");
        }
        if (updateChat) {
            builder.append("'is_chat'");
            builder.append(" = CASE _id");
            for (int i = 0; i < recordCount; i++) {
                UserRec user = userRecList.get(i);
                builder.append(" WHEN " + "'" + user.id + "'");
                builder.append(" THEN " + (user.isChat ? 1 : 0));
            }
            builder.append(" END, ");
        }
        if (updateAvatar) {
            builder.append("'avatar'");
            builder.append(" = CASE _id");
            for (int i = 0; i < recordCount; i++) {
                UserRec user = userRecList.get(i);
                builder.append(" WHEN " + "'" + user.id + "'");
                builder.append(" THEN " + quote(user.avatar));
            }
            builder.append(" END, ");
        }
        if (updateGender) {
            builder.append("'gender'");
            builder.append(" = CASE _id");
            for (int i = 0; i < recordCount; i++) {
                UserRec user = userRecList.get(i);
                builder.append(" WHEN " + "'" + user.id + "'");
                builder.append(" THEN " + quote(user.gender));
            }
            builder.append(" END, ");
        }
        if (updateGroupType) {
            builder.append("'group_type'");
            builder.append(" = CASE _id");
            for (int i = 0; i < recordCount; i++) {
                UserRec user = userRecList.get(i);
                builder.append(" WHEN " + "'" + user.id + "'");
                builder.append(" THEN " + user.groupType);
            }
            builder.append(" END, ");
        }
        if (updateEmployeeId) {
            builder.append("'employee_id'");
            builder.append(" = CASE _id");
            for (int i = 0; i < recordCount; i++) {
                UserRec user = userRecList.get(i);
                builder.append(" WHEN " + "'" + user.id + "'");
                builder.append(" THEN " + quote(user.employeeId));
            }
            builder.append(" END, ");
        }
        if (updateUnbindFlag) {
            builder.append("'unbind_flag'");
            builder.append(" = CASE _id");
            for (int i = 0; i < recordCount; i++) {
                UserRec user = userRecList.get(i);
                builder.append(" WHEN " + "'" + user.id + "'");
                builder.append(" THEN " + (user.unbindFlag ? 1 : 0));
            }
            // This last block ends without a comma, so the trim below matters only when
            // unbind_flag is left out.
            builder.append(" END");
        }

        // drop the trailing ", " left by the last CASE block
        int str = builder.lastIndexOf(",");
        // Only a comma sitting just before the final character is cut, which is the ", " left by
        // the last block written. With updateColums = [unread_count], "... END, " becomes "...
        // END".
        if (str == builder.length() - 2) {
            builder.replace(str, builder.length(), "");
        }
        // The WHERE list limits the statement to the chunk's ids. Without it, every other row
        // would fall through the CASE, which has no ELSE, and get NULL in each selected column.
        builder.append(" WHERE _id IN ");
        builder.append("(");
        for (int i = 0; i < recordCount; i++) {
            UserRec user = userRecList.get(i);
            builder.append("'" + user.id + "'");
            if (i < recordCount - 1) {
                builder.append(",");
            }
        }
        builder.append(")");
        builder.append(";");

        final String query = builder.toString();
        DebugLog.logDebug(TAG, "buildUpdateBatchSQL sql: " + query);
        return query;
    }

    public static List<MemberProfile> queryRecentChats(Context context, int ownerID, long from, long to) {
        // Picks bound group-type-1 rows of this owner with stop_message_status 0 and last_msg_time
        // between from and to, both ends inclusive. The query returns at most 20, newest first,
        // with first_name breaking ties.
        String selection = "stop_message_status=0"
                + " AND last_msg_time>=" + from
                + " AND last_msg_time<=" + to
                + " AND group_type=1"
                + " AND unbind_flag=0"
                + " AND owner_id=" + ownerID;
        String orderBy = "last_msg_time DESC, first_name ASC";

        return queryUsers(context, selection, orderBy, "20", new FirstRecMapper());
    }

    public static List<MemberProfile> queryRecentChatsExcluding(Context context, int ownerID, long from, long to, List<String> uids) {
        String selection = "stop_message_status=0"
                + " AND last_msg_time>=" + from
                + " AND last_msg_time<=" + to
                + " AND group_type=1"
                + " AND unbind_flag=0"
                + " AND owner_id=" + ownerID;
        String exclude = null;
        if (!CollectionUtils.isNullOrEmpty(uids)) {
            Object[] list = uids.toArray(new String[0]);
            // Arrays.toString gives "[a, b]", which is reshaped into "(a, b)" for NOT IN. The uids
            // are inlined without quotes, so SQLite reads each one exactly as written. A null or
            // empty list adds no exclusion.
            exclude = Arrays.toString(list).replace("[", "(").replace("]", ")");
        }
        if (!TextUtils.isEmpty(exclude)) {
            selection += " AND uid NOT IN " + exclude;
        }
        String orderBy = "last_msg_time DESC, first_name ASC";

        return queryUsers(context, selection, orderBy, "20", new SecondRecMapper());
    }

    public static String getChatUidsJoined(Context context, int ownerID) {
        // Selects this owner's group-type-1 rows with stop_message_status 0 that are not yet
        // marked as chat, regardless of unbind_flag.
        String selection = "stop_message_status=0"
                + " AND group_type=1"
                + " AND is_chat!=1"
                + " AND owner_id=" + ownerID;
        List uidList = queryUsers(context, selection, null, null, new ThirdRecMapper());
        if (!CollectionUtils.isNullOrEmpty(uidList)) {
            // Arrays.toString with the brackets stripped yields "a, b, c", the bare list form that
            // markAsChat wraps in parentheses. The method returns null when nothing matches.
            return Arrays.toString(uidList.toArray(new String[0])).replace("[", "").replace("]", "");
        }
        return null;
    }

    /**
     * Sets is_chat to 1 on this owner's group-type-1 rows whose uid is in the given list and
     * returns the number changed, or -1 for null or empty input.
     */
    public static int markAsChat(Context context, int ownerID, String uidsJoined) {
        if (TextUtils.isEmpty(uidsJoined)) {
            return -1;
        }
        AppDbHelper dbHelper = new AppDbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues cv = new ContentValues();
        // A bare list such as "a, b" becomes "(a, b)"; any string already containing "(" is used
        // unchanged.
        if (!uidsJoined.contains("(")) {
            uidsJoined = "(" + uidsJoined + ")";
        }
        cv.put("is_chat", 1);
        int index = db.update("user", cv, "owner_id=" + ownerID + " AND group_type=1 AND uid IN " + uidsJoined, null);
        db.close();

        return index;
    }

    public static long countUnreadChats(Context context, int ownerID) {
        AppDbHelper dbHelper = new AppDbHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // Counts bound chat rows of group type 1 with stop_message_status 0 and at least one
        // unread message.
        String selection = "group_type=1"
                + " AND is_chat=1"
                + " AND unbind_flag=0"
                + " AND stop_message_status=0"
                + " AND unread_count>0"
                + " AND owner_id=" + ownerID;
        long total = DatabaseUtils.queryNumEntries(db, "user", selection);
        db.close();
        return total;
    }

    public static long getLatestGroupMsgTime(Context context, int ownerID) {
        String selection = "group_type=1"
                + " AND owner_id=" + ownerID;
        String orderBy = "last_msg_time DESC";
        // The single row with the greatest last_msg_time among this owner's group-type-1 rows
        // supplies the result. The mapped value is cast to Long, and -1 means no such row exists.
        List result = queryUsers(context, selection, orderBy, "1", new FourthRecMapper());
        if (!CollectionUtils.isNullOrEmpty(result)) {
            return (Long) result.get(0);
        }
        return -1L;
    }

    public static boolean hasColumnValue(Context context, String column, String value) {
        try {
            // The column name is inlined unquoted, while the value goes through quote.
            String selection = column + "=" + quote(value);
            queryUsers(context, selection, "_id", "1");
            // Reports whether the query ran, not whether a row matched: the method returns true
            // when the query completes and false when it throws, for example when the column does
            // not exist.
            return true;
        } catch (Exception e) {
            DebugLog.logInfo(TAG, "checkExistColumn... " + e.getMessage());
            return false;
        }
    }

    public static boolean hasColumn(Context context, String column) {
        try {
            // Uses the same probe as hasColumnValue but compares the column with 1, so the result
            // only says whether the column can be queried.
            String selection = column + "=1";
            queryUsers(context, selection, "_id", "1");
            return true;
        } catch (Exception e) {
            DebugLog.logInfo(TAG, "checkExistColumn... " + e.getMessage());
            return false;
        }
    }

    /**
     * Returns the row with the highest _id for this uid and owner, or null if there is none. The
     * database belongs to the caller: when a cursor comes back, only the cursor is closed here.
     */
    public static UserRec findLatestUser(SQLiteDatabase database, int ownerID, String uid) {
        Cursor cursor = database.query("user",
                null,
                "uid=? AND owner_id=" + ownerID,
                new String[]{String.valueOf(uid)},
                null,
                null,
                "_id DESC",
                "1");
        if (cursor == null) {
            database.close();
            return null;
        }
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        UserRec user = cursorToUser(cursor);
        cursor.close();
        return user;
    }

    // Quotes are stored as "!@#" so that text values can be inlined into SQL literals
    private static String escapeQuotes(String s) {
        // Null becomes "" and "" stays "", so callers can wrap the result in quotes without
        // writing the word null. For example, it's becomes it!@#s.
        if (TextUtils.isEmpty(s)) {
            return s == null ? "" : s;
        }
        return s.replace("'", "!@#");
    }

    private static String quote(String s) {
        // sqlEscapeString wraps the value in single quotes and doubles inner ones, so a'b becomes
        // 'a''b'. Null becomes the bare keyword NULL, so the column stores SQL NULL.
        return s == null ? "NULL" : DatabaseUtils.sqlEscapeString(s);
    }

    private static String unescapeQuotes(String s) {
        // Reverses escapeQuotes. Null and empty strings come back unchanged, so a null column
        // stays null, and any stored text that itself contains !@# is also turned into a quote.
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        return s.replace("!@#", "'");
    }

    public static boolean hasDuplicateUids(Context context, int ownerID) {
        AppDbHelper dbHelper = new AppDbHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Groups this owner's rows by uid and keeps only groups with two or more rows. LIMIT 1
        // stops after the first such group, so a returned row alone means the answer is true.
        String query = "SELECT user.uid, COUNT(*)"
                + " FROM user"
                + " WHERE user.owner_id=" + ownerID
                + " GROUP BY user.uid"
                + " HAVING COUNT(*) > 1"
                + " LIMIT 1";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor == null) {
            db.close();
            return false;
        }
        if (!cursor.moveToFirst()) {
            cursor.close();
            db.close();
            return false;
        }
        cursor.close();
        db.close();
        return true;
    }

    public static int removeDuplicateUsers(Context context, int ownerID) {
        // Keeps, for each uid of this owner, only the row with the smallest _id and deletes the
        // rest; for example, rows 3, 7 and 9 sharing uid a leave only 3.
        String query = "DELETE FROM user"
                + " WHERE user.owner_id=" + ownerID
                + " AND user._id NOT IN ("
                + "     SELECT MIN(user._id)"
                + "     FROM user"
                + "     WHERE user.owner_id=" + ownerID
                + "     GROUP BY user.uid)";
        // The DELETE runs through the inherited rawQuery, and the size of the list it returns, or
        // 0 when that list is null, becomes the result.
        List result = rawQuery(context, query, new FifthRecMapper());
        if (result == null)
            return 0;
        return result.size();
    }
}

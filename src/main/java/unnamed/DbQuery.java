/*
 * Runs read-only queries on the user or message table, or on raw SQL, and turns each cursor row
 * into an object through a CursorMapper. Each call opens its own database through a new
 * AppDbHelper and closes the cursor and database before returning.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DbQuery {

    protected static <T> List<T> queryUsers(Context context, String selection, String orderBy, String limit, CursorMapper<T> mapper) {
        return queryTable(context, "user", selection, orderBy, limit, mapper);
    }

    protected static <T> List<T> queryMessages(Context context, String selection, String orderBy, String limit, CursorMapper<T> mapper) {
        return queryTable(context, "message", selection, orderBy, limit, mapper);
    }

    /**
     * Selects all columns. selection, orderBy and limit go into the SQL as given, with no bound
     * arguments. Returns null, not an empty list, when no row matches, so callers must check for
     * null.
     */
    private static <T> List<T> queryTable(Context context, String tableName, String selection, String orderBy, String limit, CursorMapper<T> mapper) {
        SQLiteDatabase db = new AppDbHelper(context).getReadableDatabase();
        Cursor cursor = db.query(tableName, null, selection, null, null, null, orderBy, limit);
        List<T> list = null;
        if (cursor != null && cursor.moveToFirst()) {
            list = new ArrayList<>();
            do {
                T bean = mapper.map(cursor);
                list.add(bean);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return list;
    }

    /**
     * Same row mapping and null-on-empty result as queryTable, but sql is run exactly as given.
     */
    protected static <T> List<T> rawQuery(Context context, String sql, CursorMapper<T> mapper) {
        SQLiteDatabase db = new AppDbHelper(context).getReadableDatabase();
        List<T> recentChatUsers = null;
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null && cursor.moveToFirst()) {
            recentChatUsers = new ArrayList<>();
            do {
                T rec = mapper.map(cursor);
                recentChatUsers.add(rec);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return recentChatUsers;
    }
}

/*
 * Table helper for the user table, using freepp_id as the duplicate key. insert returns a failed
 * URI when freepp_id is missing, or a conflict URI with the existing row id when freepp_id is
 * already stored. Otherwise it writes nine columns and returns a success URI, notifying observers
 * in each case. bulkInsert wraps per-row inserts in one transaction, and query orders by
 * last_msg_time, newest first, when no order is given.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.text.TextUtils;

public final class UserTable extends DbTable {

    public UserTable(Context context, AppDbHelper dbHelper) {
        super(context, dbHelper);
    }
    
    @Override
    public final Uri insert(Uri uri, ContentValues contentValues) {
        ContentValues values;
        int rowId;
        if (contentValues != null) {
            values = new ContentValues(contentValues);
        }
        else {
            values = new ContentValues();
        }
        // Rows without freepp_id come back as a failed URI with id -1 instead of throwing, and
        // bulkInsert leaves them uncounted.
        if (!values.containsKey("freepp_id")) {
            Uri uri2 = this.buildUri(-1, "failed");
            this.context.getContentResolver().notifyChange(uri2, null);
            return uri2;
        }
        // The escaped id is quoted into a raw where clause, and findId returns the matching _id or
        // -1.
        rowId = findId("freepp_id='" + escapeSql(values.getAsString("freepp_id")) + "'");
        if (rowId != -1) {
            Uri uri2 = this.buildUri(rowId, "conflict");
            this.context.getContentResolver().notifyChange(uri2, null);
            return uri2;
        }
        SQLiteStatement statement = this.dbHelper.getWritableDatabase()
                .compileStatement("insert into " + "user" +
                        "(freepp_id,uid,name,first_name,last_name,last_msg_time,last_msg,unread_count,owner_id) values (?,?,?,?,?,?,?,?,?)");
        long insertedId;
        // All nine keys must be present, since last_msg_time, unread_count and owner_id are read
        // as wrapper objects and unboxed when bound. The finally block closes the statement on
        // every path.
        try {
            statement.bindString(1, values.getAsString("freepp_id"));
            statement.bindString(2, values.getAsString("uid"));
            statement.bindString(3, values.getAsString("name"));
            statement.bindString(4, values.getAsString("first_name"));
            statement.bindString(5, values.getAsString("last_name"));
            statement.bindLong(6, values.getAsLong("last_msg_time"));
            statement.bindString(7, values.getAsString("last_msg"));
            statement.bindLong(8, values.getAsInteger("unread_count"));
            statement.bindLong(9, values.getAsInteger("owner_id"));
            insertedId = statement.executeInsert();
        }
        finally {
            statement.close();
        }
        // A non-positive id means nothing was written, so the method throws instead of returning a
        // URI.
        if (insertedId <= 0L) {
            throw new SQLException("Failed to insert row into " + uri);
        }
        // The id becomes the last path segment after success, e.g. .../user/success/12.
        Uri uri2 = this.buildUri((int) insertedId, "success");
        this.context.getContentResolver().notifyChange(uri2, null);
        return uri2;
    }

    @Override
    public final int delete2(String where, String[] whereArgs) {
        int delete = this.dbHelper.getWritableDatabase().delete("user", where, whereArgs);
        return delete;
    }

    @Override
    public final Cursor query(Uri uri, String[] strings, String where, String[] params, String orderBy) {
        SQLiteDatabase database = this.dbHelper.getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(this.getTableName());
        String s = orderBy;
        // Unlike the message table there is no row cap here, so every matching user is returned.
        if (TextUtils.isEmpty(orderBy)) {
            s = "last_msg_time DESC";
        }
        Cursor query = queryBuilder.query(database, strings, where, params, null, null, s);
        query.setNotificationUri(this.context.getContentResolver(), uri);
        return query;
    }

    @Override
    public final int update2(ContentValues values, String where, String[] whereArgs) {
        final int update = this.dbHelper.getWritableDatabase().update("user", values, where, whereArgs);
        return update;
    }

    @Override
    public final int bulkInsert(Uri uri, ContentValues[] values) {
        final SQLiteDatabase database = this.dbHelper.getWritableDatabase();
        int n = 0;
        database.beginTransaction();
        try {
            int length = values.length;
            for (int i = 0; i < length; ++i) {
                // Only URIs whose segment 1 is success add to the count; failed and conflict rows
                // do not.
                if (this.insert(uri, values[i]).getPathSegments().get(1).equals("success")) {
                    ++n;
                }
            }
            database.setTransactionSuccessful();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            n = 0;
        }
        finally {
            database.endTransaction();
        }
        return n;
    }

    @Override
    public final String getTableName() {
        return "user";
    }
}

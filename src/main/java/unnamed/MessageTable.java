/*
 * Table helper for the message table, with msg_id as the duplicate key. insert copies the given
 * values and returns a failed URI when msg_id is missing, or a conflict URI with the found row id
 * when msg_id already exists. Otherwise it writes thirteen columns through a compiled statement
 * and returns a success URI. Each outcome notifies observers of that URI. bulkInsert runs insert
 * for each row inside one transaction, and query supplies a default newest-first order with a row
 * cap.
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

public final class MessageTable extends DbTable {
    
    public MessageTable(Context context, AppDbHelper dbHelper) {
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
        // Without msg_id there is nothing to check for duplicates, so the row is rejected with id
        // -1 and the segment failed; no exception is thrown.
        if (!values.containsKey("msg_id")) {
            Uri uri2 = this.buildUri(-1, "failed");
            this.context.getContentResolver().notifyChange(uri2, null);
            return uri2;
        }
        // Single quotes in the id are doubled before it is spliced into the where clause, e.g. a'b
        // is matched as msg_id='a''b'.
        rowId = findId("msg_id='" + escapeSql(values.getAsString("msg_id")) + "'");
        if (rowId != -1) {
            Uri uri2 = this.buildUri(rowId, "conflict");
            this.context.getContentResolver().notifyChange(uri2, null);
            return uri2;
        }
        SQLiteStatement statement = this.dbHelper.getWritableDatabase()
                .compileStatement("insert into " + "message" +
                        "(msg_id,msg,is_read,attachment,time,src_id,dest_id,mime_type,status,error_code,owner_id,receive_time,flag_paid) values (?,?,?,?,?,?,?,?,?,?,?,?,?)");
        long insertedId;
        // Each bound column must be present in values, because the numeric and boolean getters
        // return wrapper objects that are unboxed here. The statement is closed in finally even if
        // binding or the insert throws.
        try {
            statement.bindString(1, values.getAsString("msg_id"));
            statement.bindString(2, values.getAsString("msg"));
            statement.bindLong(3, values.getAsBoolean("is_read") ? 1 : 0);
            statement.bindString(4, values.getAsString("attachment"));
            statement.bindLong(5, values.getAsLong("time"));
            statement.bindString(6, values.getAsString("src_id"));
            statement.bindString(7, values.getAsString("dest_id"));
            statement.bindString(8, values.getAsString("mime_type"));
            statement.bindLong(9, values.getAsLong("status"));
            statement.bindLong(10, values.getAsLong("error_code"));
            statement.bindLong(11, values.getAsInteger("owner_id"));
            statement.bindLong(12, values.getAsLong("receive_time"));
            statement.bindLong(13, values.getAsBoolean("flag_paid") ? 1 : 0);
            insertedId = statement.executeInsert();
        }
        finally {
            statement.close();
        }
        // executeInsert returns -1 when no row is written. That case becomes an SQLException
        // instead of a URI, so callers get failed and conflict as URIs but a write failure as an
        // exception.
        if (insertedId <= 0L) {
            throw new SQLException("Failed to insert row into " + uri);
        }
        Uri uri2 = this.buildUri((int) insertedId, "success");
        this.context.getContentResolver().notifyChange(uri2, null);
        return uri2;
    }

    @Override
    public final int delete2(String where, String[] whereArgs) {
        int delete = this.dbHelper.getWritableDatabase().delete("message", where, whereArgs);
        return delete;
    }

    @Override
    public final Cursor query(Uri uri, String[] strings, String where, String[] params, String orderBy) {
        SQLiteDatabase database = this.dbHelper.getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(this.getTableName());
        String s = orderBy;
        // The LIMIT travels inside the order string, which the builder places after ORDER BY. With
        // no order given, only the 100 newest rows by time come back; an order supplied by the
        // caller gets no limit.
        if (TextUtils.isEmpty(orderBy)) {
            s = "time DESC LIMIT 100";
        }
        Cursor query = queryBuilder.query(database, strings, where, params, null, null, s);
        // Ties the cursor to the request URI so its observers can refresh when that URI is
        // notified.
        query.setNotificationUri(this.context.getContentResolver(), uri);
        return query;
    }

    @Override
    public final int update2(ContentValues values, String where, String[] whereArgs) {
        int update = this.dbHelper.getWritableDatabase().update("message", values, where, whereArgs);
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
                // Segment 1 of the returned URI is the status from buildUri, so only success rows
                // are counted. Conflicts and rows without msg_id are passed over.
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
        return "message";
    }
}

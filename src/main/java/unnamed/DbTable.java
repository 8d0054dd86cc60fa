/*
 * Base for the per-table helpers that MessageTable and UserTable extend. Subclasses supply the
 * table name and the insert, query, update and delete operations. This class holds the shared
 * context and database helper, and offers a one-row id lookup, result URI building and quote
 * escaping. Subclass inserts call findId to detect an existing row, then call buildUri to report
 * failed, conflict or success.
 */
package unnamed;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public abstract class DbTable {

    abstract public Cursor query(final Uri uri, final String[] strings, final String s, final String[] strings1, final String s1);

    abstract public Uri insert(final Uri uri, final ContentValues contentValues);

    abstract public int delete2(final String s, final String[] strings);

    abstract public String getTableName();

    abstract public int update2(final ContentValues values, final String where, final String[] whereArgs);

    abstract public int bulkInsert(Uri uri, ContentValues[] values);

    protected AppDbHelper dbHelper = null;
    protected Context context = null;

    public DbTable(Context context, AppDbHelper dbHelper) {
        this.dbHelper = dbHelper;
        this.context = context;
    }

    /**
     * Returns the _id of the first row matching the raw where clause. It returns -1 when the
     * cursor is null, empty or cannot move to its first row. The query is limited to one row, and
     * the cursor is closed on each path where one exists.
     */
    public final int findId(final String where) {
        SQLiteDatabase database = this.dbHelper.getReadableDatabase();
        final String[] projection = { "_id" };
        final Cursor query = database.query(this.getTableName(), projection,
                where, null, null, null, null, "1");
        if (query != null) {
            if (query.getCount() == 0) {
                query.close();
            }
            else if (query.moveToFirst()) {
                final int int1 = query.getInt(query.getColumnIndex(projection[0]));
                query.close();
                return int1;
            }
            else {
                query.close();
            }
        }
        return -1;
    }

    public final Uri buildUri(final int recordId, final String s) {
        return ContentUris.withAppendedId(Uri.parse("content://" + ProviderAuthority.getAuthority(this.context) + "/" + this.getTableName() + "/" + s), recordId);
    }

    /**
     * Doubles each single quote, e.g. a'b becomes a''b. A null argument gives the empty string.
     */
    public static String escapeSql(final String s) {
        return (s != null) ? s.replaceAll("'", "''") : "";
    }
}

/*
 * Creates and evolves an SQLite database with two tables, user and message, plus their indexes.
 * The schema version given to SQLiteOpenHelper drives onCreate for a new file and onUpgrade for an
 * older one. onUpgrade walks each intermediate version through upgradeToVersion, which calls one
 * add-columns method per version. migrateTables is a separate repair pass: it opens the database,
 * which runs create or upgrade first, then creates any missing table and calls the same
 * add-columns methods when the MessageDao and UserDao checks return false. Each add-columns method
 * catches its own exceptions, so a failed ALTER silently leaves the later statements in that
 * method unrun.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gardatix.dho.doc.HealthyApplication;

public class AppDbHelper extends SQLiteOpenHelper {

	private static final String TAG = "dux";

	/**
	 * Opens the database file at schema version 6. Raising this number makes SQLiteOpenHelper call
	 * onUpgrade, which then needs a matching case in upgradeToVersion and the new column in the
	 * create methods, so that fresh and upgraded databases end up with the same columns.
	 */
	public AppDbHelper(Context context) {
		super(context, "com.gardatix.dho.doc.db", null,
				6);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createUserTable(db);
		createMessageTable(db);
	}

	/**
	 * Getting the writable database first lets SQLiteOpenHelper run onCreate or onUpgrade, and the
	 * checks below then add whatever is still missing. Any exception is logged under TAG, and the
	 * helper is closed in finally whether or not a step failed.
	 */
	public static void migrateTables(Context context) {
		AppDbHelper dbHelper = new AppDbHelper(context);
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			
			// CREATE TABLE has no IF NOT EXISTS, so each create method is called only after
			// tableExists reports the table missing; on an existing table execSQL would throw.
			if (!tableExists(db, "user")) {
				createUserTable(db);
			}
			if (!tableExists(db, "message")) {
				createMessageTable(db);
			}

            // Each column group is added by one method behind one DAO check. For example,
            // group_type and msg_type are added together, and only group_type is tested.
            if (!MessageDao.columnExists(context, "group_type")) {
                addGroupTypeColumn(context, db);
            }
            if (!UserDao.hasColumnValue(context, "avatar", "")) {
                addUserColumns(context, db);
            }
            if (!UserDao.hasColumnValue(context, "module", "")) {
                addModuleColumns(context, db);
            }
            if (!UserDao.hasColumnValue(context, "employee_id", "")) {
                addUnbindColumns(context, db);
            }
            if (!UserDao.hasColumn(context, "flag_paid")) {
                addFlagPaidColumn(context, db);
            }

		} catch (Exception e) {
            DebugLog.logDebug(TAG, e.getMessage());
		} finally {
			dbHelper.close();
		}
	}

	/**
	 * Builds the message table in its latest form, including the group_type, msg_type, module,
	 * referral and flag_paid columns that older databases get through the add methods. flag_paid
	 * defaults to 1, while the other integer columns default to 0.
	 */
	private static void createMessageTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " +
        		"message" + " ("
                + " _id INTEGER PRIMARY KEY,"
                + " msg_id TEXT,"
                + " msg TEXT,"
                + "is_read INTEGER DEFAULT 0,"
                + " attachment TEXT,"
                + " time INTEGER DEFAULT 0,"
                + " src_id TEXT NOT NULL,"
                + " dest_id TEXT NOT NULL,"
                + " mime_type TEXT,"
                + "status INTEGER DEFAULT 0,"
                + " error_code INTEGER DEFAULT 0,"
                + " owner_id OWNERID DEFAULT 0,"
                + " hold_msg_id TEXT,"
                + " group_type INTEGER DEFAULT " + 0 + ","
                + " msg_type INTEGER DEFAULT 0,"
                + " module INTEGER DEFAULT 0,"
                + " referral_type INTEGER DEFAULT 0,"
                + " referral_id TEXT,"
                + "receive_time INTEGER DEFAULT 0,"
                + "flag_paid INTEGER DEFAULT 1)"
        );

		// These indexes use IF NOT EXISTS and the same names as the ones created in the add
		// methods, so running both paths on one database does not fail.
		db.execSQL("CREATE INDEX IF NOT EXISTS message_idx1 ON message (owner_id)");
		db.execSQL("CREATE INDEX IF NOT EXISTS message_idx2 ON message (msg_id)");
		db.execSQL("CREATE INDEX IF NOT EXISTS message_idx3 ON message (time)");
		db.execSQL("CREATE INDEX IF NOT EXISTS message_idx4 ON message (dest_id)");
		db.execSQL("CREATE INDEX IF NOT EXISTS message_idx5 ON message (group_type)");
		db.execSQL("CREATE INDEX IF NOT EXISTS message_idx6 ON message (msg_type)");
		db.execSQL("CREATE INDEX IF NOT EXISTS message_idx7 ON message (module)");
		db.execSQL("CREATE INDEX IF NOT EXISTS message_idx8 ON message (referral_type)");
		db.execSQL("CREATE INDEX IF NOT EXISTS message_idx9 ON message (referral_id)");
        db.execSQL("CREATE INDEX IF NOT EXISTS message_idx10 ON message (flag_paid)");
	}

	/**
	 * Builds the user table with freepp_id required, already holding the profile, group and unbind
	 * columns that the user add methods bring to older databases.
	 */
	private static void createUserTable(SQLiteDatabase db) {

		db.execSQL("CREATE TABLE " +
        		"user" + " ("
                + " _id INTEGER PRIMARY KEY,"
                + " uid TEXT,"
                + " freepp_id TEXT NOT NULL,"
                + " name TEXT,"
                + " first_name TEXT,"
                + " last_name TEXT,"
                + " last_msg_time INTEGER DEFAULT 0,"
                + " last_msg TEXT,"
                + " avatar TEXT,"
                + " gender TEXT,"
                + " unread_count INTEGER DEFAULT 0,"
                + " owner_id INTEGER DEFAULT 0,"
                + " authorize_status INTEGER DEFAULT 0,"
                + " request_authorize_status INTEGER DEFAULT 0,"
                + " miss_call_status INTEGER DEFAULT 0,"
                + " is_chat INTEGER DEFAULT 0,"
                + " group_type INTEGER DEFAULT 0,"
                + " stop_message_status INTEGER DEFAULT 0,"
                + " employee_id TEXT,"
                + " unbind_flag INTEGER DEFAULT 0)"
        );

		db.execSQL("CREATE INDEX IF NOT EXISTS user_idx1 ON user (owner_id)");
		db.execSQL("CREATE INDEX IF NOT EXISTS user_idx2 ON user (freepp_id)");
		db.execSQL("CREATE INDEX IF NOT EXISTS user_idx3 ON user (uid)");
		db.execSQL("CREATE INDEX IF NOT EXISTS user_idx4 ON user (last_msg_time)");
		db.execSQL("CREATE INDEX IF NOT EXISTS user_idx5 ON user (unread_count)");
        db.execSQL("CREATE INDEX IF NOT EXISTS user_idx6 ON user (group_type)");
        db.execSQL("CREATE INDEX IF NOT EXISTS user_idx7 ON user (employee_id)");
    }

    /**
     * Version 2 step. If the passed database is closed, a new helper opens a writable one. Any
     * exception, such as a column that already exists, stops the remaining statements here and
     * does not reach the caller.
     */
    private static void addGroupTypeColumn(Context context, SQLiteDatabase db) {
        // add group params to MESSAGE table
        try {
            if(!db.isOpen()) {
                AppDbHelper dbHelper = new AppDbHelper(context);
                db = dbHelper.getWritableDatabase();
            }
            db.execSQL("ALTER TABLE message ADD group_type INTEGER DEFAULT 0;");
            db.execSQL("ALTER TABLE message ADD msg_type INTEGER DEFAULT 0;");

            db.execSQL("CREATE INDEX IF NOT EXISTS message_idx5 ON message (group_type)");
            db.execSQL("CREATE INDEX IF NOT EXISTS message_idx6 ON message (msg_type)");
        } catch (Exception e) {
            new StringBuilder("addColumnMessageTableV2 add column... error ").append(e.getMessage());
        }
    }

    /**
     * Version 4 step: adds module, referral_type and referral_id to message and indexes them. It
     * reopens the database and handles exceptions the same way as addGroupTypeColumn.
     */
    private static void addModuleColumns(Context context, SQLiteDatabase db) {
        // add module to MESSAGE table
        try {
            if(!db.isOpen()) {
                AppDbHelper dbHelper = new AppDbHelper(context);
                db = dbHelper.getWritableDatabase();
            }
            db.execSQL("ALTER TABLE message ADD module INTEGER DEFAULT 0;");
            db.execSQL("ALTER TABLE message ADD referral_type INTEGER DEFAULT 0;");
            db.execSQL("ALTER TABLE message ADD referral_id TEXT;");

            db.execSQL("CREATE INDEX IF NOT EXISTS message_idx7 ON message (module)");
            db.execSQL("CREATE INDEX IF NOT EXISTS message_idx8 ON message (referral_type)");
            db.execSQL("CREATE INDEX IF NOT EXISTS message_idx9 ON message (referral_id)");
        } catch (Exception e) {
            new StringBuilder("addColumnMessageTableV4 add column... error ").append(e.getMessage());
        }
    }

    /**
     * Version 3 step: adds the profile, chat and group columns to user. An exception on one ALTER
     * leaves the later ones in this group unrun.
     */
    private static void addUserColumns(Context context, SQLiteDatabase db) {
        // add profile and group params to USER table
        try {
            if(!db.isOpen()) {
                AppDbHelper dbHelper = new AppDbHelper(context);
                db = dbHelper.getWritableDatabase();
            }
            db.execSQL("ALTER TABLE user ADD avatar TEXT;");
            db.execSQL("ALTER TABLE user ADD is_chat INTEGER DEFAULT 0;");
            db.execSQL("ALTER TABLE user ADD gender TEXT;");
            db.execSQL("ALTER TABLE user ADD request_authorize_status INTEGER DEFAULT 0;");
            db.execSQL("ALTER TABLE user ADD group_type INTEGER DEFAULT 0;");

            db.execSQL("CREATE INDEX IF NOT EXISTS user_idx6 ON user (group_type)");
        } catch (Exception e) {
            new StringBuilder("addColumnUserTableV3 add column... error ").append(e.getMessage());
        }
    }

    /**
     * Version 5 step: adds unbind_flag and employee_id to user and indexes employee_id.
     */
    private static void addUnbindColumns(Context context, SQLiteDatabase db) {
        try {
            if(!db.isOpen()) {
                AppDbHelper dbHelper = new AppDbHelper(context);
                db = dbHelper.getWritableDatabase();
            }
            db.execSQL("ALTER TABLE user ADD unbind_flag INTEGER DEFAULT 0;");
            db.execSQL("ALTER TABLE user ADD employee_id TEXT;");

            db.execSQL("CREATE INDEX IF NOT EXISTS user_idx7 ON user (employee_id)");
        } catch (Exception e) {
            new StringBuilder("addColumnUserTableV4 add column... error ").append(e.getMessage());
        }
    }

    /**
     * Version 6 step. SQLite fills existing message rows with the column default, so rows already
     * stored get flag_paid 1.
     */
    private static void addFlagPaidColumn(Context context, SQLiteDatabase db) {
        // add flag_paid to MESSAGE table
        try {
            if(!db.isOpen()) {
                AppDbHelper dbHelper = new AppDbHelper(context);
                db = dbHelper.getWritableDatabase();
            }
            db.execSQL("ALTER TABLE message ADD flag_paid INTEGER DEFAULT 1;");
            db.execSQL("CREATE INDEX IF NOT EXISTS message_idx10 ON message (flag_paid)");
        } catch (Exception e) {
            new StringBuilder("addColumnMessageTableV5 add column... error ").append(e.getMessage());
        }
    }

    /**
     * rawQuery compiles the SELECT, so a missing table throws SQLException (SQLiteException is a
     * subclass) and the method returns false. The cursor is closed without reading any rows.
     */
    private static boolean tableExists(SQLiteDatabase db, String tableName) {
		try {
			String sql = "SELECT * FROM " + tableName;
			Cursor cursor = db.rawQuery(sql, null);
			cursor.close();
			return true;
		} catch (SQLException e) {
			return false;
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion,
			int newVersion) {

		// Applies every step after oldVersion up to and including newVersion, in order. For
		// example, oldVersion 3 and newVersion 6 runs steps 4, 5 and 6, adding the module columns,
		// then the unbind columns, then flag_paid.
		for (int i = oldVersion + 1; i <= newVersion; i++) {
			upgradeToVersion(sqLiteDatabase, i);
		}
	}

	/**
	 * Static, so each add method gets its Context from HealthyApplication.getInstance(). Versions
	 * with no case, such as 1 or anything above 6, do nothing and return true. The add methods
	 * catch their own exceptions, so the result is false only if an exception escapes them.
	 */
	private static boolean upgradeToVersion(SQLiteDatabase sqLiteDatabase,
			int version) {

		boolean isSuccess = true;

		switch (version) {
		case 2:
			try {
				addGroupTypeColumn(HealthyApplication.getInstance(), sqLiteDatabase);
			} catch (Exception e) {
                isSuccess = false;
				e.printStackTrace();
			}
			break;
        case 3:
            try {
                addUserColumns(HealthyApplication.getInstance(), sqLiteDatabase);
            } catch (Exception e) {
                isSuccess = false;
                e.printStackTrace();
            }
            break;
            case 4:
                try {
                    addModuleColumns(HealthyApplication.getInstance(), sqLiteDatabase);
                } catch (Exception e) {
                    isSuccess = false;
                    e.printStackTrace();
                }
                break;
            case 5:
                try {
                    addUnbindColumns(HealthyApplication.getInstance(), sqLiteDatabase);
                } catch (Exception e) {
                    isSuccess = false;
                    e.printStackTrace();
                }
                break;
            case 6:
                try {
                    addFlagPaidColumn(HealthyApplication.getInstance(), sqLiteDatabase);
                } catch (Exception e) {
                    isSuccess = false;
                    e.printStackTrace();
                }
                break;
		}

		return isSuccess;
	}

    /**
     * Each call builds a fresh helper that is not kept, so closing the returned database is left
     * to the caller.
     */
    public static SQLiteDatabase getWritableDb(Context context) {
        AppDbHelper dbHelper = new AppDbHelper(context);
        return dbHelper.getWritableDatabase();
    }
}

/*
 * Maps each cursor row to a full UserRec through UserDao.cursorToUser.
 */
package unnamed;

import android.database.Cursor;

final class UserRowMapper implements CursorMapper {

    @Override
    public final Object map(Cursor cursor) {
        return UserDao.cursorToUser(cursor);
    }
}

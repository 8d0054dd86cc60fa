/*
 * Maps a cursor row to only its freepp_id string, for list queries.
 */
package unnamed;

import android.database.Cursor;

final class FreeppIdMapper implements CursorMapper {

    @Override
    public final Object map(Cursor cursor) {
        return UserDao.getFreeppId(cursor);
    }
}

/*
 * Maps each cursor row to whatever UserDao.cursorToFriend returns for it.
 */
package unnamed;

import android.database.Cursor;

final class SecondRecMapper implements CursorMapper {
	@Override
	public final Object map(Cursor cursor) {
		return UserDao.cursorToFriend(cursor);
	}
}

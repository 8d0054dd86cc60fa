/*
 * Maps each cursor row to whatever UserDao.getLastMsgTime returns for it.
 */
package unnamed;

import android.database.Cursor;

final class FourthRecMapper implements CursorMapper {
	@Override
	public final Object map(Cursor cursor) {
		return UserDao.getLastMsgTime(cursor);
	}
}

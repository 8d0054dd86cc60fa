/*
 * Maps each cursor row to whatever UserDao.getUid returns for it.
 */
package unnamed;

import android.database.Cursor;

final class ThirdRecMapper implements CursorMapper {
	@Override
	public final Object map(Cursor cursor) {
		return UserDao.getUid(cursor);
	}
}

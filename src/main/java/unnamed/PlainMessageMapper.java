/*
 * Maps the cursor's current row to a MessageRec through MessageDao.fromCursor.
 */
package unnamed;

import android.database.Cursor;

final class PlainMessageMapper implements CursorMapper<MessageRec> {

    @Override
    public MessageRec map(Cursor cursor) {
        return MessageDao.fromCursor(cursor);
    }
}

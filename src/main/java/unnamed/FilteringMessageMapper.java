/*
 * Maps the cursor's current row to a MessageRec by delegating to MessageDao.fromCursor.
 */
package unnamed;

import android.database.Cursor;

final class FilteringMessageMapper implements CursorMapper<MessageRec> {

    @Override
    public MessageRec map(Cursor cursor) {
        return MessageDao.fromCursor(cursor);
    }

}

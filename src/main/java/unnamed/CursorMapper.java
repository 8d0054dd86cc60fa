package unnamed;

import android.database.Cursor;

/**
 * Map cursor.
 *
 * @param <T> The class whose cursor to map onto.
 */
public interface CursorMapper<T> {

    /**
     * Get object mapped from the given cursor.
     *
     * @param cursor the cursor to get object.
     */
    public T map(Cursor cursor);
}

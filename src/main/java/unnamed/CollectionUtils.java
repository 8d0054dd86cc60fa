package unnamed;

import java.util.Collection;

public final class CollectionUtils {

    /**
     * True for null or empty, so callers need no separate null check.
     */
    public static boolean isNullOrEmpty(final Collection<?> collection) {

        // Check for null collections and empty collections.
        return ((collection == null) || (collection.isEmpty()));

    }
}

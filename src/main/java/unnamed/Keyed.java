package unnamed;

/**
 * Interface for generic classes that have a key.
 */
public interface Keyed {
    /**
     * The key indexes the record in RecList, so it must stay stable while the record is listed.
     */
    String getKey();
}

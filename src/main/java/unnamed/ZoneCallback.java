package unnamed;

/**
 * Told by ContactListAdapter when a zone row's selection changes.
 */
public interface ZoneCallback {
    void onSelectionChanged();
}

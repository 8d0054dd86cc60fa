/*
 * Mutable holder for an item's visibility, enabled state and label text; it has no logic.
 */
package unnamed;

public final class ItemState {
    public boolean isVisible, isEnabled;
    public String label;
}

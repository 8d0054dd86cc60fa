package unnamed;

/**
 * A spinner entry: the id sent to the server, the label shown, and its place in the list.
 */
public class GenderOption {
    public String id;
    public String label;
    public int sortOrder;

    public GenderOption(String id, String label) {
        this.id = id;
        this.label = label;
    }

    public GenderOption(String id, String label, int sortOrder) {
        this(id, label);
        this.sortOrder = sortOrder;
    }

    @Override
    public String toString() {
        return label;
    }
}

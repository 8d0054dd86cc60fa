package unnamed;

/**
 * Used to store name, count pairs.
 */
public final class StringIntPair {
    /**
     * Fields are public and mutable. Without equals or hashCode, pairs compare by identity.
     */
    public String name;
    public int count;

    public StringIntPair(String n, int c) {
        this.name = n;
        this.count = c;
    }
}

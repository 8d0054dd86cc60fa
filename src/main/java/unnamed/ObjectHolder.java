/*
 * Keeps one object in a private field set by the constructor.
 */
package unnamed;

public final class ObjectHolder {
    private Object value;

    public ObjectHolder(Object value) {
        this.value = value;
    }
}

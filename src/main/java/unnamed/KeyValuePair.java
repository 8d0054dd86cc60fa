/*
 * Holds a string key and value, plus a count that starts at 1.
 */
package unnamed;

public final class KeyValuePair {
	String key;
	String value;
	private int count = 1;

	public KeyValuePair(String key, String value) {
		this.key = key;
		this.value = value;
	}
}

/*
 * Supplies the snap animation length that replaces the 200 ms default.
 */
package unnamed;

public interface DurationProvider {
	long getDuration();
}

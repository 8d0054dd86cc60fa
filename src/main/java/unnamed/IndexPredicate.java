/*
 * Tests a single int index and returns whether it matches.
 */
package unnamed;

public interface IndexPredicate {
	boolean test(int index);
}

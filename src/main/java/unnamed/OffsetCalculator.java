/*
 * Chooses where the layout settles after a drag or a fling.
 */
package unnamed;

public interface OffsetCalculator {
	int computeOffset(int scrollY, int maxScrollY);

	int computeOffsetFromFlag(boolean scrollingUp, int maxScrollY);
}

/*
 * Snaps to the nearer end of the range: with max 300, scrollY 149 maps to 0 and 150 maps to 300.
 */
package unnamed;

public final class DefaultOffsetCalculator implements OffsetCalculator {
	@Override
	public final int computeOffset(int scrollY, int maxScrollY) {
		return scrollY < maxScrollY / 2 ? 0 : maxScrollY;
	}

	@Override
	public final int computeOffsetFromFlag(boolean scrollingUp, int maxScrollY) {
		return scrollingUp ? 0 : maxScrollY;
	}
}

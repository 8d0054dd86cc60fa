/*
 * Receives two floats per step. ControllerPanListener treats them as deltas, and
 * ControllerPositionListener treats them as an absolute position.
 */
package unnamed;

public interface FlingMoveListener
{

    void onPan(float f, float f1);
}

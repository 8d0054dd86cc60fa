/*
 * Turns each fling step into a drag by adding the step's x and y to the controller's last drag
 * point and passing the result to dragTo, so a fling obeys the same scroll bounds.
 */
package unnamed;

final class ControllerPanListener
    implements FlingMoveListener
{

    final GestureImageController controller;

    ControllerPanListener(GestureImageController gestureimagecontroller)
    {
        controller = gestureimagecontroller;
    }

    @Override
    public final void onPan(float f, float f1)
    {
        controller.dragTo(controller.currentTouch.x + f, controller.currentTouch.y + f1);
    }
}

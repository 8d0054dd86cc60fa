/*
 * Connects the double-tap zoom animation to the controller. Each frame's scale and focus go to
 * zoomTo, and the end of the animation turns touch handling back on and settles the image.
 */
package unnamed;

final class ControllerFlingListener
    implements ZoomListener
{

    final GestureImageController controller;

    ControllerFlingListener(GestureImageController gestureimagecontroller)
    {
        controller = gestureimagecontroller;
    }

    @Override
    public final void onZoom(float f, float f1, float f2)
    {
        // Scales outside the limits are dropped rather than clamped, so that frame leaves the
        // image as it was.
        if(f <= controller.maxScale && f >= controller.minScale)
            controller.zoomTo(f, f1, f2);
    }

    @Override
    public final void onZoomEnd()
    {
        controller.animating = false;
        controller.settle();
    }
}

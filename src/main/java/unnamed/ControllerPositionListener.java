/*
 * Moves the view straight to the position it is given and asks for a redraw. Unlike dragTo, it
 * applies no scroll bounds and leaves the controller's offset unchanged.
 */
package unnamed;

import com.gardatix.dho.doc.android.GestureImageView;

final class ControllerPositionListener
    implements FlingMoveListener
{

    final GestureImageController controller;
    final GestureImageView view;

    ControllerPositionListener(GestureImageController gestureimagecontroller, GestureImageView gestureimageview)
    {
        controller = gestureimagecontroller;
        view = gestureimageview;
    }

    @Override
    public final void onPan(float f, float f1)
    {
        view.setPosition(f, f1);
        view.postInvalidate();
    }
}

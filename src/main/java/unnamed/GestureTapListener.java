/*
 * Chooses the double-tap zoom from the orientation, the image's scaled size compared with the
 * controller's alignment and anchorEdge thresholds, and the current scale. It stores a zoom factor
 * and a focus point in the controller's FlingState and runs it on the view. Single taps become
 * clicks while no zoom is running.
 */
package unnamed;

import android.view.MotionEvent;

import com.gardatix.dho.doc.android.GestureImageView;

final class GestureTapListener extends android.view.GestureDetector.SimpleOnGestureListener
{

    final GestureImageController controller;
    final GestureImageView view;

    GestureTapListener(GestureImageController gestureimagecontroller, GestureImageView gestureimageview)
    {
        controller = gestureimagecontroller;
        view = gestureimageview;
    }

    public final boolean onDoubleTap(MotionEvent motionevent)
    {
        float f;
        // Blocks touch handling until ControllerFlingListener.onZoomEnd clears the flag; the
        // animation's timing is reset so that each run starts fresh.
        controller.animating = true;
        controller.flingState.firstFrame = true;
        controller.flingState.totalTime = 0L;
        // The factor is a target scale divided by the current one; fitScale 0.5 at scale 2 gives
        // 0.25, a four-fold zoom out.
        if(controller.view.isLandscape())
        {
            if(controller.view.orientation == 1)
            {
                // In landscape with orientation 1, an image shorter than anchorEdge zooms to
                // fillScale, keeping the tap's x and centring y; otherwise it returns to fitScale,
                // centred.
                if(controller.view.getScaledHeight() < controller.anchorEdge)
                {
                    f = controller.fillScale / controller.scale;
                    controller.flingState.focusX = motionevent.getX();
                    controller.flingState.focusY = controller.view.centerY;
                } else
                {
                    f = controller.fitScale / controller.scale;
                    controller.flingState.focusX = controller.view.centerX;
                    controller.flingState.focusY = controller.view.centerY;
                }
            } else
            {
                // In the other landscape case, the scaled width is compared with alignment: a
                // narrower image zooms to fitScale, keeping the tap's y, and a wider one zooms to
                // fitScale, centred.
                int i = controller.view.getScaledWidth();
                if(i == controller.alignment)
                {
                    // Exactly at the threshold, the image zooms in four-fold around the
                    // tap point.
                    f = 4F;
                    controller.flingState.focusX = motionevent.getX();
                    controller.flingState.focusY = motionevent.getY();
                } else
                if(i < controller.alignment)
                {
                    f = controller.fitScale / controller.scale;
                    controller.flingState.focusX = controller.view.centerX;
                    controller.flingState.focusY = motionevent.getY();
                } else
                {
                    f = controller.fitScale / controller.scale;
                    controller.flingState.focusX = controller.view.centerX;
                    controller.flingState.focusY = controller.view.centerY;
                }
            }
        } else
        if(controller.view.orientation == 1)
        {
            // When not in landscape, with orientation 1, the scaled height is compared with
            // anchorEdge; both unequal cases go to fillScale, and only the shorter case keeps the
            // tap's x.
            int j = controller.view.getScaledHeight();
            if(j == controller.anchorEdge)
            {
                // Exactly at the threshold, the image zooms in four-fold around the tap
                // point.
                f = 4F;
                controller.flingState.focusX = motionevent.getX();
                controller.flingState.focusY = motionevent.getY();
            } else
            if(j < controller.anchorEdge)
            {
                f = controller.fillScale / controller.scale;
                controller.flingState.focusX = motionevent.getX();
                controller.flingState.focusY = controller.view.centerY;
            } else
            {
                f = controller.fillScale / controller.scale;
                controller.flingState.focusX = controller.view.centerX;
                controller.flingState.focusY = controller.view.centerY;
            }
        } else
        if(controller.view.getScaledWidth() < controller.alignment)
        {
            // When not in landscape, in the other orientation, a width below alignment zooms to
            // fitScale, keeping the tap's y; equality goes to fillScale here, not to a four-fold
            // zoom.
            f = controller.fitScale / controller.scale;
            controller.flingState.focusX = controller.view.centerX;
            controller.flingState.focusY = motionevent.getY();
        } else
        {
            f = controller.fillScale / controller.scale;
            controller.flingState.focusX = controller.view.centerX;
            controller.flingState.focusY = controller.view.centerY;
        }
        controller.flingState.zoom = f;
        controller.view.runAnimation(controller.flingState);
        // Returning true makes the tap detector report the event as handled, so onTouch skips its
        // other handling for it.
        return true;
    }

    /**
     * Fires the click only when no zoom is running and a listener is set; otherwise it returns
     * false, marking the tap as not handled.
     */
    public final boolean onSingleTapConfirmed(MotionEvent motionevent)
    {
        if(!controller.animating && controller.clickListener != null)
        {
            controller.clickListener.onClick(view);
            return true;
        } else
        {
            return false;
        }
    }
}

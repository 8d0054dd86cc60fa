/*
 * Lets an optional custom touch listener see every event before the gesture listener does. The
 * custom listener's return value is ignored, so only the gesture listener decides whether the
 * event is consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.gardatix.dho.doc.android.GestureImageView;

public final class GestureTouchDispatcher
    implements android.view.View.OnTouchListener
{

    final GestureImageView view;

    public GestureTouchDispatcher(GestureImageView gestureimageview)
    {
        view = gestureimageview;
    }

    public final boolean onTouch(View view1, MotionEvent motionevent)
    {
        if(GestureImageView.getCustomTouchListener(view) != null)
            GestureImageView.getCustomTouchListener(view).onTouch(view1, motionevent);
        return GestureImageView.getGestureTouchListener(view).onTouch(view1, motionevent);
    }
}

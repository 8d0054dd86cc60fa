/*
 * Handles touches that land outside the gallery folder popup. It closes the popup, resets the
 * title's down arrow and consumes the event.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.frangment.GalleryFragment;

public final class GalleryPopupKeyListener implements View.OnTouchListener {
    final GalleryFragment fragment;

    public GalleryPopupKeyListener(GalleryFragment galleryFragment) {
        this.fragment = galleryFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Action 4 is MotionEvent.ACTION_OUTSIDE; any other action returns false and is left to
        // the popup's own views.
        if (motionEvent.getAction() != 4) {
            return false;
        }
        GalleryFragment.getFolderPopup(this.fragment).dismiss();
        GalleryFragment.getFolderTitle(this.fragment).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
        return true;
    }
}

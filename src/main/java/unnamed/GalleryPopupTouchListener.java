/*
 * Closes the gallery folder popup and resets the title's down arrow on any touch action, including
 * the first down. It returns false so the event still reaches the normal handling.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.frangment.GalleryFragment;

public final class GalleryPopupTouchListener implements View.OnTouchListener {
    final GalleryFragment fragment;

    public GalleryPopupTouchListener(GalleryFragment galleryFragment) {
        this.fragment = galleryFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        GalleryFragment.getFolderPopup(this.fragment).dismiss();
        GalleryFragment.getFolderTitle(this.fragment).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
        return false;
    }
}

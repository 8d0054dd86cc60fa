/*
 * Restores the down arrow on the gallery's folder title whenever the folder popup closes, however
 * it was closed, so the icon matches the closed state.
 */
package unnamed;

import android.widget.PopupWindow;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.frangment.GalleryFragment;

public final class GalleryPopupDismissListener implements PopupWindow.OnDismissListener {
    final GalleryFragment fragment;

    public GalleryPopupDismissListener(GalleryFragment galleryFragment) {
        this.fragment = galleryFragment;
    }

    @Override
    public final void onDismiss() {
        GalleryFragment.getFolderTitle(this.fragment).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
    }
}

/*
 * When a folder is picked from the gallery's folder list, resets the title's arrow and shows the
 * folder label. It then clears the selected count and the selection, switches to the chosen folder
 * and closes the popup.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.frangment.GalleryFragment;

public final class GalleryItemClickListener implements AdapterView.OnItemClickListener {
    final GalleryFragment fragment;

    public GalleryItemClickListener(GalleryFragment galleryFragment) {
        this.fragment = galleryFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        GalleryFragment.getFolderTitle(this.fragment).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
        // position indexes the fragment's folder list directly, so that list must be in the same
        // order as the adapter's rows.
        GalleryFragment.getFolderTitle(this.fragment).setText(((MessageBatch) GalleryFragment.getFolders(this.fragment).get(position)).label);
        GalleryFragment.resetSelectedCount(this.fragment);
        this.fragment.clearSelection();
        this.fragment.selectFolder(position);
        GalleryFragment.getFolderPopup(this.fragment).dismiss();
    }
}

/*
 * Caches a grid cell's photo view and selection mark, so PhotoGridAdapter can rebind recycled
 * cells without new lookups.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import android.view.View;
import android.widget.ImageView;

final class PhotoViewHolder {
    ImageView photo;
    ImageView selectedMark;

    public PhotoViewHolder(View view) {
        this.photo = (ImageView)view.findViewById(R.id.iv_photo);
        this.selectedMark = (ImageView)view.findViewById(R.id.iv_selected_mark);
    }
}

/*
 * Load listener for the broadcast image preview. A failed load swaps in the send-photo drawable,
 * and every callback returns false.
 */
package unnamed;

import android.graphics.Bitmap;

import com.gardatix.dho.doc.R;

final class BroadcastPreviewImageCallback implements LoadCallback {

    final BroadcastPreviewTask parent;
    BroadcastPreviewImageCallback(BroadcastPreviewTask parent) {
        this.parent = parent;
    }
    
    /**
     * The placeholder goes onto the preview view of the task's activity. The exception itself is
     * not logged.
     */
    @Override
    public final boolean onLoadFailed(Exception e) {
        parent.activity.ivPicturePreview.setImageResource(R.drawable.send_ico_photo_p);
        return false;
    }
    
    @Override
    public final boolean onReady() {
        return false;
    }
    
    @Override
    public final boolean onBitmapReady(Bitmap bitmap) {
        return false;
    }
}

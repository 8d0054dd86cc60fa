/*
 * Handles the image picker for a broadcast. Cancelling hides the gallery and resets the screen; a
 * pick turns the first media id into a file path and moves to the preview step.
 */
package unnamed;

import android.net.Uri;
import android.provider.MediaStore;

import com.gardatix.dho.doc.activity.BroadCastMessageActivity;

public final class BroadcastPickerCallback implements TimestampCallback {
    final BroadCastMessageActivity activity;
    
    public BroadcastPickerCallback(BroadCastMessageActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onReady() {
        BroadCastMessageActivity.hideGallery(activity);
        BroadCastMessageActivity.resetAndFinish(activity);
    }
    
    /**
     * If AppUtility.hasEnoughStorage returns false, the method returns before touching the
     * gallery.
     */
    @Override
    public final void onTimesReceived(long[] ids) {
        if (!AppUtility.hasEnoughStorage(activity.getApplicationContext(), false)) {
            return;
        }
        
        BroadCastMessageActivity.hideGallery(activity);
        Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.toString(ids[0]));
        BroadCastMessageActivity.setMediaPath(activity, AppUtility.getRealPathFromUri(activity, uri));
        BroadCastMessageActivity.showPreviewStep(activity);
    }
}

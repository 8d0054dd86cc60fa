/*
 * Loads a thumbnail of the chosen file into the broadcast preview view at that view's size. Its
 * callback falls back to a placeholder on failure.
 */
package unnamed;

import com.gardatix.dho.doc.activity.BroadCastMessageActivity;

public final class BroadcastPreviewTask implements Runnable {
    final BroadCastMessageActivity activity;
    final String path;
    
    public BroadcastPreviewTask(BroadCastMessageActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }
    
    @Override
    public final void run() {
        // Sizes are read when the task runs. Before the view's first measure pass both are 0.
        int width = activity.ivPicturePreview.getMeasuredWidth();
        int height = activity.ivPicturePreview.getMeasuredHeight();
        
        ImageLoader2.loadThumbnail(activity.getApplicationContext(), path, activity.ivPicturePreview, width, height, new BroadcastPreviewImageCallback(this));
    }
}

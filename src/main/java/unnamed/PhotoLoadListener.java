/*
 * Image load callback for PhotoDialog that takes no action: each of its three methods returns
 * false.
 */
package unnamed;

import android.graphics.Bitmap;

final class PhotoLoadListener implements LoadCallback
{
    final PhotoDialog dialog;
    
    PhotoLoadListener(final PhotoDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final boolean onReady() {
        return false;
    }
    
    @Override
    public final boolean onBitmapReady(final Bitmap bitmap) {
        return false;
    }
    
    @Override
    public final boolean onLoadFailed(final Exception ex) {
        return false;
    }
}

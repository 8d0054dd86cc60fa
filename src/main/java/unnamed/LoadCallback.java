/*
 * Receives image load outcomes; each boolean result goes back to Glide.
 */
package unnamed;

import android.graphics.Bitmap;

public interface LoadCallback {
	boolean onBitmapReady(Bitmap result);

	boolean onLoadFailed(Exception exception);

	boolean onReady();
}

/*
 * Adapts a Glide thumbnail bitmap request to a LoadCallback. The ready resource is cast to Bitmap
 * and passed to onBitmapReady, and a failure goes to onLoadFailed.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

final class ThumbnailLoadListener implements RequestListener {
	final LoadCallback callback;

	ThumbnailLoadListener(LoadCallback callback) {
		this.callback = callback;
	}

	@Override
	public final boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
		Bitmap bitmap = (Bitmap) resource;
		// A missing callback returns false, so Glide still sets the bitmap on the target;
		// otherwise the callback's answer decides that.
		if (callback == null) {
			return false;
		} else {
			return callback.onBitmapReady(bitmap);
		}
	}

	@Override
	public final boolean onLoadFailed(GlideException exception, Object model, Target target, boolean isFirstResource) {
		if (callback == null) {
			return false;
		} else {
			return callback.onLoadFailed(exception);
		}
	}
}

/*
 * Forwards the outcome of a Glide request to a LoadCallback without passing on the resource.
 * Success calls onReady, and failure calls onLoadFailed with the Glide exception.
 */
package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

final class ImageLoadListener2 implements RequestListener {
	final LoadCallback callback;

	ImageLoadListener2(LoadCallback callback) {
		this.callback = callback;
	}

	@Override
	public final boolean onLoadFailed(GlideException exception, Object model, Target target, boolean isFirstResource) {
		// A false result, which a missing callback also gives, lets Glide pass the failure on to
		// the target instead of treating it as consumed.
		if (callback == null) {
			return false;
		} else {
			return callback.onLoadFailed(exception);
		}
	}

	@Override
	public final boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
		if (callback == null) {
			return false;
		} else {
			return callback.onReady();
		}
	}
}

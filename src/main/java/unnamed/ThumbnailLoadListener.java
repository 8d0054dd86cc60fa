package unnamed;

import android.graphics.Bitmap;

final class ThumbnailLoadListener implements bcw {
	final LoadCallback callback;

	ThumbnailLoadListener(LoadCallback callback) {
		this.callback = callback;
	}

	@Override
	public final boolean b(Object resource) {
		Bitmap bitmap = (Bitmap) resource;
		if (callback == null) {
			return false;
		} else {
			return callback.onBitmapReady(bitmap);
		}
	}

	@Override
	public final boolean a(asi exception) {
		if (callback == null) {
			return false;
		} else {
			return callback.onLoadFailed(exception);
		}
	}
}

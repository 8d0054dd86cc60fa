package unnamed;

final class ImageLoadListener2 implements bcw {
	final LoadCallback callback;

	ImageLoadListener2(LoadCallback callback) {
		this.callback = callback;
	}

	@Override
	public final boolean a(asi exception) {
		if (callback == null) {
			return false;
		} else {
			return callback.onLoadFailed(exception);
		}
	}

	@Override
	public final boolean b(Object resource) {
		if (callback == null) {
			return false;
		} else {
			return callback.onReady();
		}
	}
}

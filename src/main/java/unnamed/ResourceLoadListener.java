package unnamed;

final class ResourceLoadListener implements bcw {
	final LoadCallback callback;

	ResourceLoadListener(LoadCallback callback) {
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

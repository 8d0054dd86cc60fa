/*
 * Loads one category thumbnail off the main thread for the ImageView it was created for.
 * CategoryListAdapter wraps it in an AsyncDrawable on that view and executes it with the row
 * position. The bitmap is applied only if that drawable still points to this task, so a recycled
 * view never shows another row's image.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

final class BitmapWorkerTask extends AsyncTask {
	final CategoryListAdapter adapter;
	private final WeakReference<ImageView> imageViewReference;
	long loadedId = 0;
	private MessageBatch item;

	@Override
	protected final Object doInBackground(Object[] params) {
		Long[] array = (Long[]) params;
		// Records the row position as the load key CategoryListAdapter compares against; until
		// this runs, loadedId stays 0.
		loadedId = array[0].longValue();
		MessageBatch item = this.item;
		// Uses the first entry of item.codes, so a batch with an empty codes list throws here.
		return ThumbnailHelper.getRotatedThumbnail(adapter.context, item.timestamp, item.codes.get(0).intValue());
	}

	@Override
	protected final void onPostExecute(Object object) {
		Bitmap bitmap = (Bitmap) object;
		if (isCancelled()) {
			bitmap = null;
		}
		if (imageViewReference != null && bitmap != null) {
			ImageView imageView = (ImageView) imageViewReference.get();
			BitmapWorkerTask bitmapWorkerTask = CategoryListAdapter
					.findTask(imageView);
			// A view rebound to another row holds a newer task, or no AsyncDrawable at all, so
			// this result is dropped.
			if ((this == bitmapWorkerTask) && (imageView != null)) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}

	public BitmapWorkerTask(CategoryListAdapter adapter, ImageView imageView, MessageBatch item)
	{
		this.adapter = adapter;
		imageViewReference = new WeakReference<ImageView>(imageView);
		this.item = item;
	}
}

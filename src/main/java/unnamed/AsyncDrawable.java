/*
 * Shows a placeholder bitmap and keeps a weak reference to the BitmapWorkerTask filling the same
 * ImageView, so CategoryListAdapter.findTask can read the task back from the view's drawable.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

final class AsyncDrawable extends BitmapDrawable {
	private final WeakReference<BitmapWorkerTask> taskReference;

	public AsyncDrawable(Resources res, Bitmap bitmapDrawable,
			BitmapWorkerTask bitmapWorkerTask) {
		super(res, bitmapDrawable);
		taskReference = new WeakReference<BitmapWorkerTask>(bitmapWorkerTask);
	}

	/**
	 * Returns null once the task has been garbage collected, which findTask treats as no task.
	 */
	public BitmapWorkerTask getTask() {
		return taskReference.get();
	}
}

/*
 * Lists message batches as category rows with a title, an item count and a completion badge, and
 * loads each row's thumbnail in a BitmapWorkerTask. getView reuses recycled views through
 * ImageTextHolder tags. It then finds the task already attached to the avatar through its
 * AsyncDrawable and either keeps it or cancels it and starts a new one. BitmapWorkerTask calls
 * back into findTask, so only the task still attached to a view may set its image.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

public class CategoryListAdapter extends BaseAdapter {
	private List<MessageBatch> items;
	private LayoutInflater inflater;
	/**
	 * Decoded once in the constructor and shared by every AsyncDrawable this adapter creates.
	 */
	private Bitmap placeholder;
	/**
	 * Reassigned on each getView call, so it only refers to the row bound last.
	 */
	ImageTextHolder viewHolder;
	private static final String TAG = "dpk";
	Context context;

	public CategoryListAdapter(Context context, List<MessageBatch> items) {
		this.items = items;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		placeholder = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.main_ic_attachment);
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int index) {
		return items.get(index);
	}

	@Override
	public long getItemId(int index) {
		// Returns the position itself, so ids follow positions rather than batches.
		return index;
	}

	@SuppressLint("StringFormatMatches")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.cell_category_item, null);
			viewHolder = new ImageTextHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ImageTextHolder) convertView.getTag();
		}

		MessageBatch item = items.get(position);

		viewHolder.title.setText(item.label);
		viewHolder.subtitle.setText(context.getResources().getString(
				R.string.album_total_title, item.items.size()));

		if (item.complete) {
			viewHolder.badge.setVisibility(View.VISIBLE);
		} else {
			viewHolder.badge.setVisibility(View.GONE);
		}

		// Load category thumbnail
		// The row position is the load key. A running task for the same position on the same view
		// is kept.
		long currentId = position;

		ImageView imageView = viewHolder.avatar;
		BitmapWorkerTask oldTask = findTask(imageView);

		boolean shouldLoad = true;
		if (oldTask != null) {
			long task = oldTask.loadedId;
			// A loadedId of 0, which a task has until doInBackground starts, always counts as a
			// mismatch. For example, an old task with loadedId 4 is kept for row 4 but cancelled
			// for row 6.
			if (task == 0 || task != currentId) {// should load another
													// item
				oldTask.cancel(true);
			} else {
				shouldLoad = false;
			}
		}
		if (shouldLoad) {
			// Set only here: set before findTask, it would replace the AsyncDrawable that finds the
			// task still loading for this view.
			viewHolder.avatar.setImageResource(R.drawable.ic_loading_thumb);
			BitmapWorkerTask newTask = new BitmapWorkerTask(this, imageView,
					item);
			AsyncDrawable placedrawable = new AsyncDrawable(
					context.getResources(), placeholder, newTask);
			// The AsyncDrawable replaces the loading image so findTask can find newTask; the
			// position passed to execute comes back as loadedId.
			imageView.setImageDrawable(placedrawable);

			// start execute
			newTask.execute(new Long[] { Long.valueOf(currentId) });
		}

		return convertView;
	}

	/**
	 * Returns null for a null view, for any drawable other than AsyncDrawable, and when the weakly
	 * held task has been collected.
	 */
	static BitmapWorkerTask findTask(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
				return asyncDrawable.getTask();
			}
		}
		return null;
	}
}

/*
 * GridView adapter that shows GalleryItem photos loaded from their file paths and marks the
 * selected ones. Each cell caches its views in a PhotoViewHolder stored as the view tag. Binding
 * sets the selection mark, resets the photo to the default image and then has Glide load the file
 * path into it.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.List;

import com.bumptech.glide.Glide;

public class PhotoGridAdapter extends BaseAdapter {
	private static final String TAG = "dpo";
	public List<GalleryItem> items;
	Context context;
	private int thumbSize = 0;
	Bitmap placeholder;

	/**
	 * One field shared by all cells. Each getView call overwrites it, so it only ever refers to
	 * the cell currently being bound.
	 */
	PhotoViewHolder holder;

	LayoutInflater inflater;
	GridView gridView;

	public PhotoGridAdapter(Context context, List<GalleryItem> items, GridView gridView) {
		this.items = items;
		thumbSize = context.getResources().getDimensionPixelSize(R.dimen.start_thumbsize);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.gridView = gridView;
		placeholder = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_image);
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.start_image_list_item, null);

			holder = new PhotoViewHolder(view);

			view.setTag(holder);
		} else {
			holder = (PhotoViewHolder) view.getTag();
		}

		// GONE removes the mark completely for unselected items rather than just hiding it.
		if (items.get(position).isSelected) {
			holder.selectedMark.setVisibility(View.VISIBLE);
		} else {
			holder.selectedMark.setVisibility(View.GONE);
		}

		// Resets a recycled cell to the default image first, so the previous item's photo is not
		// shown while the new file loads.
		holder.photo.setImageResource(R.drawable.default_image);

		String path = items.get(position).filePath;
		// Glide's into() cancels any earlier request on the same ImageView, so a fast-scrolled
		// cell ends up with only this item's image.
		Glide.with(context)
				.load(path)
				.into(holder.photo);
		return view;
	}
}

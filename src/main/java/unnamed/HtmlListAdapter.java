/*
 * Spinner-style adapter over a list of strings, shown in drop_text_item rows that hold two text
 * views. The closed view renders the item as HTML in tv_text and hides tv_line. The drop-down view
 * shows the raw string in tv_line and hides tv_text, and at position 0 it hides both.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class HtmlListAdapter extends BaseAdapter {
	public static final String TAG = "dpq";
	private List<String> items;

	public HtmlListAdapter(List<String> items) {
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RowHolder holder = new RowHolder(this, (byte) 0);

		// A new row caches its text views in a RowHolder stored as the view tag; a recycled row
		// reads that holder back instead of searching again.
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.drop_text_item, null);

			holder.primaryText = (TextView) convertView.findViewById(R.id.tv_text);
			holder.secondaryText = (TextView) convertView.findViewById(R.id.tv_line);
			holder.secondaryText.setVisibility(View.GONE);
			holder.primaryText.setVisibility(View.VISIBLE);
			convertView.setTag(holder);
		} else {
			holder = (RowHolder) convertView.getTag();
		}

		holder.primaryText.setText(Html.fromHtml(items.get(position)));
		return convertView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// BaseAdapter's getDropDownView delegates to getView, so this row already has its holder
		// and HTML text before the visibility is swapped.
		View v = super.getDropDownView(position, convertView, parent);

		TextView textView = (TextView) v.findViewById(R.id.tv_text);
		TextView lineView = (TextView) v.findViewById(R.id.tv_line);
		lineView.setVisibility(View.VISIBLE);
		textView.setVisibility(View.GONE);

		// Position 0 stays in the list but shows no text at all.
		if (position == 0) {
			lineView.setVisibility(View.GONE);
			textView.setVisibility(View.GONE);
		}

		// For a null entry, tv_line keeps whatever text the recycled row had before.
		if (items.get(position) != null) {
			String country = items.get(position);
			lineView.setText(country);
		}

		return v;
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
		// The item id is simply the position.
		return position;
	}
}

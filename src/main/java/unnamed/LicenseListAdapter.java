/*
 * Shows one row per license with its name, a thumbnail loaded through ImageLoader2, and a
 * checkbox. A failed load goes to LicenseImageLoadListener, which retries once from a local path
 * through LicenseReloadRunnable. If that also fails, the error image is shown. Taps and check
 * changes leave through listener via LicenseClickListener and LicenseCheckListener.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public final class LicenseListAdapter extends BaseAdapter {

	public static String TAG = "DoctorLicenseAdapter";

	Context context;
	List<LicenseViewHolder> licenses;
	/**
	 * Mode 3 disables every row's checkbox; any other value enables it.
	 */
	private int mode;
	public LicenseActionListener listener;

	public LicenseListAdapter(Context context, List<LicenseViewHolder> licenses,
			int mode) {
		this.context = context;
		this.licenses = licenses;
		this.mode = mode;
	}

	@Override
	public int getCount() {
		return licenses.size();
	}

	@Override
	public Object getItem(int position) {
		return licenses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, final ViewGroup parent) {
		final LicenseItemHolder holder;
		if (view == null) {
			holder = new LicenseItemHolder();
			view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.cell_license_item, null);
			holder.thumbnail = (ImageView) view
					.findViewById(R.id.thumbnailImv);
			holder.nameText = (TextView) view.findViewById(R.id.licenseNameTv);
			holder.checkBox = (CheckBox) view.findViewById(R.id.licenseCheckBox);
			view.setTag(holder);
		} else {
			holder = (LicenseItemHolder) view.getTag();
		}

		final LicenseViewHolder item = licenses.get(position);
		holder.nameText.setText(item.licenseName);
		// Cleared first, so setChecked below on a recycled row cannot reach the previous row's
		// listener.
		holder.checkBox.setOnCheckedChangeListener(null);

		new StringBuilder("devuser load license:").append(item.url);
		// A license missing either a name or a URL gets neither thumbnail nor checkbox; for
		// example, name "A" with an empty url hides both.
		if (TextUtils.isEmpty(item.licenseName)
				|| TextUtils.isEmpty(item.url)) {
			holder.thumbnail.setVisibility(View.GONE);
			holder.checkBox.setVisibility(View.GONE);
		} else {
			// In every branch the checkbox ends GONE; only its checked state is updated, from
			// isSelectedFlag.
			holder.checkBox.setVisibility(View.GONE);
			holder.thumbnail.setVisibility(View.VISIBLE);
			ImageLoader2.loadImageSimple(parent.getContext(), item.url,
					holder.thumbnail, new LicenseImageLoadListener(this,
							parent, item, holder));
			if (!TextUtils.isEmpty(item.url)) {
				holder.checkBox.setVisibility(View.GONE);
				holder.checkBox.setChecked(item.isSelectedFlag());
			} else {
				holder.checkBox.setVisibility(View.GONE);
			}
		}

		// Listeners are attached after the checked state is set, so binding never reports a check
		// change.
		holder.thumbnail.setOnClickListener(new LicenseClickListener(this,
				item, position));
		holder.checkBox.setOnCheckedChangeListener(new LicenseCheckListener(
				this, item, position));

		if (mode == 3) {
			holder.checkBox.setEnabled(false);
		} else {
			holder.checkBox.setEnabled(true);
		}

		return view;
	}
}

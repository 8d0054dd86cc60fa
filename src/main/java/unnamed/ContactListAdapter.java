/*
 * RecyclerView adapter that shows SettingObject entries as center_division_row_item rows, each
 * with a localized name and a checkbox reflecting the entry's selected flag. Row clicks and
 * checkbox changes go to listener objects built with this adapter and the row position. The items
 * list and the ZoneCallback are package-visible fields.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import android.support.v7.widget.RecyclerView;

public final class ContactListAdapter extends RecyclerView.Adapter {
	ArrayList<SettingObject> items;
	ZoneCallback listener;
	private int layoutMode;
	private final Context context;

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
		DivisionViewHolder holder = (DivisionViewHolder) viewHolder;
		holder.root.setOnClickListener(new DivisionRowClickListener(this, holder, i));

		// apply font typeface based on locale
		if (layoutMode != 1) {
			// This typeface choice only runs when layoutMode is not 1, and the constructor sets it
			// to 1. The LocaleUtils checks then choose between the default typeface and Roboto
			// Medium.
			if (LocaleUtils.isOtherLanguage()) {
				Typeface typeface = Typeface.DEFAULT;
				holder.nameText.setTypeface(typeface);
			} else if (LocaleUtils.isEnglishVietnameseOrSpanish()) {
				holder.nameText.setTypeface(FontUtils.getTypeface(this.context, "Roboto_Medium.ttf"));
			}
		}

		holder.nameText.setText(items.get(i).getLocalizedName());
		// Detaching the listener before setChecked stops a recycled row from firing the previous
		// row's listener, with its stale position, while binding.
		holder.checkBox.setOnCheckedChangeListener(null);
		holder.checkBox.setChecked(items.get(i).selected);
		holder.checkBox.setOnCheckedChangeListener(new DivisionCheckedChangeListener(this, i));
	}

	public ContactListAdapter(Context context, ArrayList<SettingObject> items, ZoneCallback listener) {
		this.items = items;
		this.listener = listener;
		this.layoutMode = 1;
		this.context = context;
	}

	@Override
	public final int getItemCount() {
		return this.items.size();
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View root = LayoutInflater.from(viewGroup.getContext())
				.inflate(R.layout.center_division_row_item, viewGroup, false);
		return new DivisionViewHolder(root);
	}
}

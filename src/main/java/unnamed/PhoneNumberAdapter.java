/*
 * Lists country entries by localized name and, in mode 2, by dialing code, coloring both by each
 * entry's selected flag. onCreateViewHolder builds a ContactViewHolder, and onBindViewHolder fills
 * it and attaches a ContactClickListener that reports taps to listener. items and allItems start
 * as the same list.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import android.support.v7.widget.RecyclerView;

public class PhoneNumberAdapter extends RecyclerView.Adapter
{
	static final String TAG = "doy";
	/**
	 * Only 2 is checked; any other value hides the code text.
	 */
	private int mode = 0;
	ArrayList<CountryInfo> items;
	private final Context context;
	/**
	 * ContactClickListener calls it only when non-null, so taps are ignored while it is unset.
	 */
	public ContactSelectListener listener;
	private ArrayList<CountryInfo> allItems;
	
	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ContactViewHolder contactHolder = (ContactViewHolder) holder;
		CountryInfo contact = this.items.get(position);

		if (position == 0) {
			// The first row has no divider above it.
			contactHolder.divider.setVisibility(View.GONE);
		} else {
			contactHolder.divider.setVisibility(View.VISIBLE);
		}
		contactHolder.nameText.setText(contact.getLocalizedName());
		boolean selected = contact.selected;
		if (2 == this.mode) {
			// countryCode must be non-null. After trimming, a "+" is added when absent: " 84"
			// becomes "+84", and "+1" stays "+1".
			String phoneNumber = contact.countryCode.trim();
			if (!phoneNumber.startsWith("+")) {
				phoneNumber = "+" + phoneNumber;
			}
			contactHolder.phoneText.setText(phoneNumber);
			contactHolder.phoneText.setVisibility(View.VISIBLE);
			if (selected) {
				contactHolder.phoneText.setTextColor(this.context.getResources().getColor(R.color.white));
			} else {
				contactHolder.phoneText.setTextColor(this.context.getResources().getColor(R.color.gray6));
			}
		} else {
			contactHolder.phoneText.setVisibility(View.GONE);
		}
		if (selected) {
			contactHolder.nameText.setTextColor(this.context.getResources().getColor(R.color.white));
		} else {
			contactHolder.nameText.setTextColor(this.context.getResources().getColor(R.color.gray5));
		}
		// A new listener is made on each bind; it reads the position from the holder at click
		// time.
		contactHolder.container.setOnClickListener(new ContactClickListener(this, contactHolder));
	}
	
	public PhoneNumberAdapter(Context context, ArrayList<CountryInfo> items,
			int mode) {
		this.items = items;
		// Same list reference as items, not a copy.
		this.allItems = items;
		this.context = context;
		this.mode = mode;
	}
	
	@Override
	public final int getItemCount() {
		return this.items.size();
	}
	
	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
		View view = (LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cell_contact_item,
				viewGroup, false));
		return new ContactViewHolder(view);
	}
}

/*
 * Reports a tapped country row to PhoneNumberAdapter's listener. It reads the record at the
 * holder's current adapter position, so a row moved since binding still reports its own entry; the
 * Butter Knife debouncing base drops rapid repeat clicks.
 */
package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ContactClickListener extends DebouncingOnClickListener {
	final PhoneNumberAdapter adapter;
	final ContactViewHolder holder;

	ContactClickListener(PhoneNumberAdapter adapter, ContactViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}
	
	@Override
	public final void doClick(View view) {
		String tag = PhoneNumberAdapter.TAG;
		if (this.adapter.listener != null) {
			CountryInfo contact = (CountryInfo) this.adapter.items
					.get(this.holder.getAdapterPosition());
			this.adapter.listener.onContactSelected(contact);
		}
	}
}
